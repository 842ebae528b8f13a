// Part of the stand-in server (see StandInServer): its state in memory, tables of rows seeded
// from the JSON files of a folder, each {"table":[{...}, ...], ...}.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    private final Map<String, List<Map<String, Object>>> tables;
    /** userId -> deviceId of the device that holds the driver's login. */
    final Map<String, String> logins = new HashMap<>();
    /** ticket -> userId. */
    final Map<String, String> tickets = new HashMap<>();

    private State(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    static State load(File dir) throws IOException {
        Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Map<String, List<Map<String, Object>>> more = new Gson().fromJson(json,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
            more.forEach((table, rows) -> tables.computeIfAbsent(table, t -> new ArrayList<>()).addAll(rows));
        }
        return new State(tables);
    }

    public List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The first row of the table whose field equals the value, or null. */
    public Map<String, Object> find(String table, String field, String value) {
        for (Map<String, Object> row : rows(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** The row, or a refusal with the message. */
    public Map<String, Object> need(String table, String field, String value, String refusal) {
        Map<String, Object> row = find(table, field, value);
        if (row == null) {
            throw new StandInServer.Refusal(refusal);
        }
        return row;
    }

    /** A driver known by the user id the call carries. */
    public Map<String, Object> driver(StandInServer.Call call) {
        return need("drivers", "userId", call.need("userId"), "用户不存在");
    }

    public static String str(Map<String, Object> row, String field) {
        Object v = row.get(field);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : String.valueOf(v);
    }
}
