// Stand-in for the emojicon panel library the app embeds minified, which no registry serves: a sticker the user picked (its pack and name).
package github.ankushsachdeva.emojicon;

public class Sticker {
    private final String pack;
    private final String name;

    public Sticker(String pack, String name) {
        this.pack = pack;
        this.name = name;
    }

    /** The sticker's pack. */
    public String getPack() {
        return pack;
    }

    /** The sticker's name. */
    public String getName() {
        return name;
    }
}
