// Stand-in for the location/fraud-check SDK's verified token (not available here): k() id, e() fraud.
package ja;

public class u_2 {
    private final String id;
    private final i_2 fraud;

    public u_2(String id, i_2 fraud) {
        this.id = id;
        this.fraud = fraud;
    }

    // The id.
    public String k() {
        return id;
    }

    // The fraud result, or null.
    public i_2 e() {
        return fraud;
    }
}
