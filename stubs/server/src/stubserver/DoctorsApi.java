// Part of the server stand-in for the hospital's servers: the Doctors area's endpoints.
package stubserver;

final class DoctorsApi {
    private DoctorsApi() {
    }

    static void register(Routes r) {
    }
}
