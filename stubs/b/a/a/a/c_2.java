package b.a.a.a;

/**
 * Stand-in for the billing library's client (the real library is not used here). a(listener)
 * starts the connection to the billing service; d_2 is the stand-in implementation.
 */
public abstract class c_2 {

    public abstract void a(e_2 listener);
}
