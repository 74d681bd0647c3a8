/*
 * Pairs a numeric id with display text; toString returns the text, so a list or spinner shows it,
 * and getId returns the id.
 */
package gt.com.imsa.beSolicitud;

public class SpinnerObject {
    private int id;
    private String text;

    public SpinnerObject(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return text;
    }
}
