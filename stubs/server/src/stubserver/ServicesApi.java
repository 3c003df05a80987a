// Part of the server stand-in for the hospital's servers: the Services area's endpoints.
package stubserver;

final class ServicesApi {
    private ServicesApi() {
    }

    static void register(Routes r) {
    }
}
