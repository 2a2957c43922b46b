// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: a sticker the user picked (its pack and name).
package github.ankushsachdeva.emojicon;

public class z {
    private final String pack;
    private final String name;

    public z(String pack, String name) {
        this.pack = pack;
        this.name = name;
    }

    /** The sticker's pack. */
    public String a() {
        return pack;
    }

    /** The sticker's name. */
    public String b() {
        return name;
    }
}
