package b.a.a.a;

/**
 * Stand-in for the billing library's fixed results, by response code.
 */
public class r {

    public static final g f = new g(5);     // developer error
    public static final g j = new g(6);     // error
    public static final g l = new g(-1);    // service disconnected
    public static final g m = new g(-3);    // service timeout
}
