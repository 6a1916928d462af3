package b.a.a.a;

/**
 * Stand-in for the billing library's connection state listener: a() when the service is
 * disconnected, b(billingResult) when the set-up has finished.
 */
public interface e_2 {

    void a();

    void b(g billingResult);
}
