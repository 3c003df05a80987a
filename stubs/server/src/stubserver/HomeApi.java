// Part of the server stand-in for the hospital's servers: the Home area's endpoints.
package stubserver;

final class HomeApi {
    private HomeApi() {
    }

    static void register(Routes r) {
    }
}
