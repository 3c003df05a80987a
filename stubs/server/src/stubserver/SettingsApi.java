// Part of the server stand-in for the hospital's servers: APISettings (which server the app uses).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class SettingsApi {
    private SettingsApi() {
    }

    static void register(Routes r) {
        r.add("APISettings/GetVersionInfo", req -> {
            Map<String, Object> version = Store.find("versions", "platForm", req.str("platForm"));
            if (version == null) return Reply.json(400, Map.of("error", "unknown platForm"));
            Map<String, Object> answer = new LinkedHashMap<>(version);
            answer.put("isUnderTestWithCompanyStore", Store.setting("isUnderTestWithCompanyStore"));
            return Reply.json(answer);
        });
    }
}
