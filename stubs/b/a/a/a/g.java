package b.a.a.a;

/**
 * Stand-in for the billing library's result: a is the response code (0 means OK).
 */
public class g {

    public final int a;

    public g(int responseCode) {
        this.a = responseCode;
    }
}
