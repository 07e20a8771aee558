// Stand-in for the vendor market client's settings (market.api.AppConfig): the host of the
// vendor's server that ProductManager asks.
package market.api;

public class AppConfig {
    public static String APP_HOST;
}
