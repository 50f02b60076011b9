// Stand-in for the location/fraud-check SDK's verified-location result (not available here):
// c() whether it passed, e() the token.
package ja;

public class v_2 {
    private final boolean passed;
    private final u_2 token;

    public v_2(boolean passed, u_2 token) {
        this.passed = passed;
        this.token = token;
    }

    // Whether the check passed.
    public boolean c() {
        return passed;
    }

    // The token.
    public u_2 e() {
        return token;
    }
}
