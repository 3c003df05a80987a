// Part of the server stand-in for the hospital's servers: the Ambulance area's endpoints.
package stubserver;

final class AmbulanceApi {
    private AmbulanceApi() {
    }

    static void register(Routes r) {
    }
}
