// Part of the server stand-in for the hospital's servers: the Profile area's endpoints.
package stubserver;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(Routes r) {
    }
}
