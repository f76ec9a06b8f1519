package app.ads;

public interface NetworkModule {


    /**
     * Base marker interface.
     */
    public interface MarkerBase {
    }
}
