/*
 * A plain mutable holder for one stored translation, with a getter and setter per table column. It
 * does no validation, and every field stays null until set.
 */
package all.language.translator.naim.app;

/**
 * One stored translation: the source and translated text, their language codes, and "1" for a
 * favourite or "0" for a history row.
 */
public class PhraseItem {
    /**
     * Kept as text although the table's _id is an integer and DatabaseHelper.delete takes an int,
     * so callers convert between them.
     */
    private String id;
    private String strLang1;
    private String strLang2;
    private String tagLang1;
    private String tagLang2;
    private String fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStrLang1() {
        return strLang1;
    }

    public void setStrLang1(String strLang1) {
        this.strLang1 = strLang1;
    }

    public String getStrLang2() {
        return strLang2;
    }

    public void setStrLang2(String strLang2) {
        this.strLang2 = strLang2;
    }

    public String getTagLang1() {
        return tagLang1;
    }

    public void setTagLang1(String tagLang1) {
        this.tagLang1 = tagLang1;
    }

    public String getTagLang2() {
        return tagLang2;
    }

    public void setTagLang2(String tagLang2) {
        this.tagLang2 = tagLang2;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
