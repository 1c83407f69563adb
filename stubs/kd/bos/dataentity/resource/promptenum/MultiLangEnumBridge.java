// Stand-in for the platform's multi-language text holder; its text is the one given.
package kd.bos.dataentity.resource.promptenum;

public class MultiLangEnumBridge {
    private final String text;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
