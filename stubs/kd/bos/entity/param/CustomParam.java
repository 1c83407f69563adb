// Stand-in for the platform's custom parameter query.
package kd.bos.entity.param;

public class CustomParam {
}
