// Part of the server stand-in for the hospital's servers: the Meal area's endpoints.
package stubserver;

final class MealApi {
    private MealApi() {
    }

    static void register(Routes r) {
    }
}
