// Part of the server stand-in for the hospital's servers: the Pharmacy area's endpoints.
package stubserver;

final class PharmacyApi {
    private PharmacyApi() {
    }

    static void register(Routes r) {
    }
}
