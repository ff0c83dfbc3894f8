package ly.img.android.pesdk.backend.text_design.layout;

/**
 * A text design asset, known by its id. The editor's renderer lays out and draws it.
 */
public class TextDesign {
    private final String id;

    public TextDesign(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * @return the id without a version after '@': "x@2" gives "x".
     */
    public String getIdWithoutVersion() {
        // The last '@' counts: "a@b@2" gives "a@b".
        int versionStart = id.lastIndexOf('@');
        return versionStart < 0 ? id : id.substring(0, versionStart);
    }
}
