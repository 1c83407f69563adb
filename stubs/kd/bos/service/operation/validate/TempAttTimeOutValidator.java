// Stand-in for the platform's validator of timed-out temporary attachments.
package kd.bos.service.operation.validate;

public class TempAttTimeOutValidator {
}
