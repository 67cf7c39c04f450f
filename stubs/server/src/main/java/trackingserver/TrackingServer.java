// Stand-in for the tracking server: HTTP plumbing, sessions and one handler per path and action.
package trackingserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import trackingserver.TrackingData.Alert;
import trackingserver.TrackingData.AlertSetting;
import trackingserver.TrackingData.AlertType;
import trackingserver.TrackingData.Command;
import trackingserver.TrackingData.Notice;
import trackingserver.TrackingData.Point;
import trackingserver.TrackingData.Span;
import trackingserver.TrackingData.User;
import trackingserver.TrackingData.Vehicle;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * An in-memory tracking server on 127.0.0.1. Each request is a POST to a path such as "live.php" with
 * form fields or a JSON body; each answer is {"result": 0 or 1, "message": ..., "data": ...}.
 */
public final class TrackingServer {
    private static final String BAD_SESSION = "Invalid user name or hash key.";
    private static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};

    private interface Handler {
        JsonObject answer(User user, Map<String, String> p);
    }

    private final SeedTime clock = new SeedTime(LocalDateTime.now());
    private final TrackingData data = TrackingData.load(clock);
    private final Map<String, String> sessions = new HashMap<>(); // hash key -> user id
    private final Map<String, Handler> routes = new HashMap<>(); // "path action" -> handler
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    private TrackingServer(int port) throws IOException {
        routes.put("login.php login", (u, p) -> login(p));
        routes.put("login.php logoutApp", (u, p) -> logout(p));
        routes.put("menu.php menuAssignedUser", this::menus);
        routes.put("tracking.php track", this::track);
        routes.put("tracking.php extra", this::extra);
        routes.put("live.php ", this::live); // live.php carries no action
        routes.put("history.php map_history_json", this::history);
        routes.put("trip.php report_trip_json", this::trips);
        routes.put("trip.php trip_moving", this::movingTrips);
        routes.put("alert_report.php report_alert_json", this::alertReport);
        routes.put("device_command.php display", this::deviceCommands);
        routes.put("notification.php user_specific_app_alert", this::notifications);
        routes.put("alert_type.php display", this::alertTypes);
        routes.put("vehicle_type.php display", this::vehicleTypes);
        routes.put("vehicle.php search_json", this::vehicleList);
        routes.put("vehicle.php vehicleedit", this::vehicleEdit);
        routes.put("user.php search_user_json", this::userList);
        routes.put("user.php add", this::addUser);
        routes.put("alert_setting.php user_appalert_search", this::alertSettings);
        routes.put("alert_setting.php alertassignment", this::alertAssignment);
        routes.put("parking.php parking", this::parking);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = any free port), seeded afresh from tracking-seed.json. */
    public static TrackingServer start(int port) {
        try {
            return new TrackingServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        TrackingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Tracking server stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1); // any base path before the file name
            synchronized (this) {
                answer = dispatch(file, params);
            }
        } catch (RuntimeException e) {
            answer = fail("The server could not handle the request.");
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's and the body's fields; the body is form-url-encoded or a JSON object. */
    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        addForm(p, exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : gson.fromJson(body, JsonObject.class).entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive()) p.put(e.getKey(), v.getAsString());
                else if (!v.isJsonNull()) p.put(e.getKey(), v.toString());
            }
        } else {
            addForm(p, body);
        }
        return p;
    }

    private static void addForm(Map<String, String> p, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private JsonObject dispatch(String file, Map<String, String> p) {
        Handler handler = routes.get(file + " " + p.getOrDefault("action", ""));
        if (handler == null) return fail("Unknown request.");
        User user = null;
        if (!file.equals("login.php")) {
            user = data.userById(sessions.get(p.getOrDefault("hash_key", "")));
            if (user == null || !user.userName.equalsIgnoreCase(p.getOrDefault("user_name", ""))) return fail(BAD_SESSION);
        }
        return handler.answer(user, p);
    }

    // ---- sign-in ----

    private JsonObject login(Map<String, String> p) {
        String name = p.get("user_name"), password = p.get("password");
        if (blank(name) || blank(password)) return fail("User name and password are required.");
        User u = data.userByName(name.trim());
        if (u == null || !u.password.equals(password)) return fail("Wrong user name or password.");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) key.append(String.format("%02x", b));
        sessions.put(key.toString(), u.userId);
        return ok("Login successful.", obj("userId", u.userId, "hashKey", key.toString(), "mapDefaultLoc", u.mapDefaultLoc,
                "userName", u.userName, "userNo", u.phone, "userTypeId", u.userTypeId, "groupId", u.groupId));
    }

    private JsonObject logout(Map<String, String> p) {
        User u = data.userById(p.getOrDefault("user_id", ""));
        if (u == null) return fail("Unknown user.");
        sessions.values().removeIf(u.userId::equals);
        return ok("Logged out.", null);
    }

    private JsonObject menus(User u, Map<String, String> p) {
        List<TrackingData.Menu> menus = data.menus.get(orElse(p.get("user_type_id"), u.userTypeId));
        if (menus == null || menus.isEmpty()) return fail("No menus are assigned to this user type.");
        JsonArray list = new JsonArray();
        for (TrackingData.Menu m : menus) list.add(obj("menuId", m.menuId, "menuName", m.menuName));
        return ok("Menus found.", list);
    }

    // ---- live data ----

    private JsonObject track(User u, Map<String, String> p) {
        List<Vehicle> vehicles = data.vehicles(u.groupId);
        JsonArray list = new JsonArray();
        for (Vehicle v : vehicles) {
            list.add(obj("deviceId", v.deviceId, "registrationNo", v.registrationNo, "device_status", v.status,
                    "lat", text(v.latitude), "long", text(v.longitude), "speed", v.speed, "direction", v.direction,
                    "voiceNo", v.voiceNo, "serial", v.deviceSerial, "tag", v.deviceTag, "vehicleTypeId", v.vehicleTypeId));
        }
        LocalDateTime midnight = LocalDate.now().atStartOfDay(), now = LocalDateTime.now();
        int alerts = 0;
        for (Alert a : data.alerts) {
            if (data.vehicle(u.groupId, a.deviceId) != null && within(a.time, midnight, now)) alerts++;
        }
        int[] c = counts(vehicles);
        return ok("Live tracking data.", obj("userStatus", "active", "movingCount", c[2], "idlingCount", c[1],
                "stoppedCount", c[0], "unreachableCount", c[4], "total", vehicles.size(), "alert", alerts, "vehicles", list));
    }

    private JsonObject extra(User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        double today = 0, week = 0;
        for (Vehicle v : data.vehicles(u.groupId)) {
            double vToday = todayKm(v.deviceId), vWeek = 0;
            for (int d = 0; d < 7; d++) vWeek += dayKm(v.deviceId, LocalDate.now().minusDays(d));
            today += vToday;
            week += vWeek;
            list.add(obj("deviceId", v.deviceId, "registrationNo", v.registrationNo, "todayDistance", round2(vToday),
                    "weekDistance", round2(vWeek)));
        }
        return ok("Distance data.", obj("vehicleData", list, "totalTodayDistance", round2(today), "totalWeekDistance", round2(week)));
    }

    private JsonObject live(User u, Map<String, String> p) {
        String[] flags = {"stopped", "idle", "moving", "expired", "no_data"};
        int[] codes = {0, 1, 2, 3, 4};
        Set<Integer> wanted = new HashSet<>();
        for (int i = 0; i < flags.length; i++) if ("true".equalsIgnoreCase(p.get(flags[i]))) wanted.add(codes[i]);
        List<Vehicle> vehicles = data.vehicles(u.groupId);
        JsonArray list = new JsonArray();
        for (Vehicle v : vehicles) {
            if (!wanted.contains(v.status)) continue;
            Point last = data.latest(v.deviceId);
            LocalDateTime seen = last != null ? last.time : v.seenAt;
            double capacity = number(v.fuelTankCapacity), level = number(v.fuelLevel);
            String fuel = capacity > 0 ? String.format(Locale.ROOT, "%.1f L", capacity * level / 100) : v.fuelLevel + " %";
            list.add(obj("deviceId", v.deviceId, "registrationNo", v.registrationNo, "speed", v.speed,
                    "todayDistance", km2(todayKm(v.deviceId)), "location", v.place, "fuelTankCapacity", v.fuelTankCapacity,
                    "fuelLevel", v.fuelLevel, "fuelToShow", fuel, "deviceTag", v.deviceTag, "statusTotalTime", v.haltTime,
                    "lastUpdateDate", seen == null ? "" : seen.format(SeedTime.DATE),
                    "lastUpdateTime", seen == null ? "" : seen.format(SeedTime.TIME),
                    "deviceStatus", v.status, "vehicleTypeId", v.vehicleTypeId, "ignitionStatus", v.ignition,
                    "sensorIcon", v.sensors, "latitude", text(v.latitude), "longitude", text(v.longitude),
                    "voiceNo", v.voiceNo, "deviceSerial", v.deviceSerial, "deviceTypeId", v.deviceTypeId));
        }
        int[] c = counts(vehicles);
        return ok("Live data.", obj("movingCount", c[2], "idlingCount", c[1], "stoppedCount", c[0],
                "unreachableCount", c[4], "vehicles", list));
    }

    // ---- history, trips, alerts, commands, notifications ----

    private JsonObject history(User u, Map<String, String> p) {
        Vehicle v = data.vehicle(u.groupId, p.getOrDefault("device_id", ""));
        if (v == null) return fail("Unknown device.");
        LocalDateTime from = SeedTime.parse(p.get("from_date"), null, false), to = SeedTime.parse(p.get("to_date"), null, true);
        if (from == null || to == null) return fail("Invalid date range.");
        List<Point> points = data.route(v.deviceId, from, to);
        if (points.isEmpty()) return fail("No history found for this period.");
        JsonArray list = new JsonArray();
        Duration moving = Duration.ZERO;
        for (int i = 0; i < points.size(); i++) {
            Point pt = points.get(i), next = i + 1 < points.size() ? points.get(i + 1) : pt;
            if (pt.status == 2) moving = moving.plus(Duration.between(pt.time, next.time));
            list.add(obj("latitude", pt.lat, "longitude", pt.lng, "direction", pt.direction, "vehicleStatus", pt.status,
                    "startDate", SeedTime.format(pt.time), "endDate", SeedTime.format(next.time), "place", pt.place,
                    "speed", pt.speed));
        }
        int trips = 0;
        for (Span t : data.trips) if (t.deviceId.equals(v.deviceId) && within(t.from, from, to)) trips++;
        return ok("History found.", obj("sumOfDistance", km2(TrackingData.km(points)), "registrationNo", v.registrationNo,
                "tripCount", trips, "totalWorkingHours", SeedTime.hoursMinutes(moving), "tripData", list));
    }

    private JsonObject trips(User u, Map<String, String> p) {
        Vehicle v = data.vehicle(u.groupId, p.getOrDefault("device_id", ""));
        if (v == null) return fail("Unknown device.");
        LocalDateTime from = SeedTime.parse(p.get("from_date"), p.get("from_time"), false);
        LocalDateTime to = SeedTime.parse(p.get("to_date"), p.get("to_time"), true);
        if (from == null || to == null) return fail("Invalid date range.");
        double minKm = blank(p.get("distance")) ? 0 : number(p.get("distance"));
        JsonArray list = new JsonArray();
        for (Span t : data.trips) {
            if (!t.deviceId.equals(v.deviceId) || !within(t.from, from, to)) continue;
            double km = TrackingData.km(data.route(t.deviceId, t.from, t.to));
            if (km < minKm) continue;
            list.add(obj("startDate", SeedTime.format(t.from), "endDate", SeedTime.format(t.to), "startLocation", t.startLocation,
                    "endLocation", t.endLocation, "distance", km2(km), "duration", SeedTime.hoursMinutes(Duration.between(t.from, t.to))));
        }
        if (list.size() == 0) return fail("No trips found for this period.");
        return ok("Trips found.", obj("tripData", list));
    }

    private JsonObject movingTrips(User u, Map<String, String> p) {
        Vehicle v = data.vehicle(u.groupId, p.getOrDefault("device_id", ""));
        if (v == null) return fail("Unknown device.");
        LocalDateTime from = SeedTime.parse(p.get("start_date"), null, false), to = SeedTime.parse(p.get("end_date"), null, true);
        if (from == null || to == null) return fail("Invalid date range.");
        JsonArray list = new JsonArray();
        for (Span s : data.movingTrips) {
            if (!s.deviceId.equals(v.deviceId) || !within(s.from, from, to)) continue;
            List<Point> points = data.route(s.deviceId, s.from, s.to);
            String maxSpeed = "0";
            for (Point pt : points) if (number(pt.speed) > number(maxSpeed)) maxSpeed = pt.speed;
            list.add(obj("startDate", SeedTime.format(s.from), "endDate", SeedTime.format(s.to), "startLocation", s.startLocation,
                    "endLocation", s.endLocation, "distance", km2(TrackingData.km(points)), "maxSpeed", maxSpeed));
        }
        if (list.size() == 0) return fail("No moving trips found for this period.");
        return ok("Moving trips found.", obj("tripMovingData", list));
    }

    private JsonObject alertReport(User u, Map<String, String> p) {
        List<Vehicle> devices = devices(u, p.get("device_id"));
        if (devices == null) return fail("Unknown device.");
        LocalDateTime from = SeedTime.parse(p.get("from_date"), p.get("from_time"), false);
        LocalDateTime to = SeedTime.parse(p.get("to_date"), p.get("to_time"), true);
        if (from == null || to == null) return fail("Invalid date range.");
        Set<String> types = new HashSet<>();
        for (String t : p.getOrDefault("alert_type_id", "").split(",")) if (!t.isBlank()) types.add(t.trim());
        JsonArray list = new JsonArray();
        for (Alert a : data.alerts) {
            Vehicle v = pick(devices, a.deviceId);
            if (v == null || !within(a.time, from, to) || (!types.isEmpty() && !types.contains(a.alertTypeId))) continue;
            AlertType type = data.alertType(a.alertTypeId);
            list.add(obj("registrationNo", v.registrationNo, "alertType", type == null ? a.alertTypeId : type.alertTypeName,
                    "alertDate", SeedTime.format(a.time), "location", a.place, "speed", a.speed));
        }
        if (list.size() == 0) return fail("No alerts found for this period.");
        return ok("Alerts found.", obj("alertData", list));
    }

    private JsonObject deviceCommands(User u, Map<String, String> p) {
        List<Vehicle> devices = devices(u, p.get("device_id"));
        if (devices == null) return fail("Unknown device.");
        LocalDateTime from = SeedTime.parse(p.get("from_date"), p.get("from_time"), false);
        LocalDateTime to = SeedTime.parse(p.get("to_date"), p.get("to_time"), true);
        if (from == null || to == null) return fail("Invalid date range.");
        String command = p.getOrDefault("command", "").trim();
        JsonArray list = new JsonArray();
        for (Command c : data.deviceCommands) {
            Vehicle v = pick(devices, c.deviceId);
            if (v == null || !within(c.time, from, to) || (!command.isEmpty() && !command.equalsIgnoreCase(c.command))) continue;
            list.add(obj("registrationNo", v.registrationNo, "command", c.command, "sentDate", SeedTime.format(c.time),
                    "status", c.status));
        }
        if (list.size() == 0) return fail("No device commands found for this period.");
        return ok("Device commands found.", obj("dcData", list));
    }

    private JsonObject notifications(User u, Map<String, String> p) {
        List<Notice> mine = new ArrayList<>();
        for (Notice n : data.notifications) if (n.userId.equals(u.userId)) mine.add(n);
        if (mine.isEmpty()) return fail("No notifications found.");
        mine.sort(Comparator.comparing((Notice n) -> n.time).reversed());
        JsonArray list = new JsonArray();
        for (Notice n : mine) {
            Vehicle v = data.vehicle(n.deviceId);
            list.add(obj("registrationNo", v == null ? "" : v.registrationNo, "title", n.title, "message", n.message,
                    "date", SeedTime.format(n.time)));
        }
        return ok("Notifications found.", list);
    }

    // ---- lists and edits ----

    private JsonObject alertTypes(User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (AlertType t : data.alertTypes) list.add(obj("alertTypeId", t.alertTypeId, "alertTypeName", t.alertTypeName, "selectVehicle", false));
        return ok("Alert types found.", list);
    }

    private JsonObject vehicleTypes(User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (TrackingData.VehicleType t : data.vehicleTypes) list.add(obj("vehicleTypeId", t.vehicleTypeId, "vehicleTypeName", t.vehicleTypeName));
        return ok("Vehicle types found.", list);
    }

    private JsonObject vehicleList(User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Vehicle v : data.vehicles(u.groupId)) {
            list.add(obj("deviceId", v.deviceId, "registrationNo", v.registrationNo, "deviceSerial", v.deviceSerial,
                    "deviceTag", v.deviceTag, "voiceNo", v.voiceNo, "vehicleTypeId", v.vehicleTypeId, "selectVehicle", false));
        }
        if (list.size() == 0) return fail("No vehicles found.");
        return ok("Vehicles found.", obj("returnJson", list));
    }

    private JsonObject vehicleEdit(User u, Map<String, String> p) {
        Vehicle v = data.vehicle(u.groupId, p.getOrDefault("device_id", ""));
        if (v == null) return fail("Unknown device.");
        String type = p.get("vehicle_type_id"), registration = p.get("registration_no"), tag = p.get("device_tag");
        if (type != null && data.vehicleType(type) == null) return fail("Unknown vehicle type.");
        if (registration != null && registration.isBlank()) return fail("Registration number is required.");
        if (type != null) v.vehicleTypeId = type;
        if (registration != null) v.registrationNo = registration.trim();
        if (tag != null) v.deviceTag = tag.trim();
        return ok("Vehicle updated.", null);
    }

    private JsonObject userList(User u, Map<String, String> p) {
        if (!orElse(p.get("group_id"), u.groupId).equals(u.groupId)) return fail("You can only list the users of your own group.");
        JsonArray list = new JsonArray();
        for (User x : data.users) {
            if (x.groupId.equals(u.groupId)) list.add(obj("userid", x.userId, "userName", x.fullName, "email", x.email, "phone", x.phone));
        }
        return ok("Users found.", list);
    }

    private JsonObject addUser(User u, Map<String, String> p) {
        String email = orElse(p.get("email"), "").trim(), password = p.get("password");
        if (email.isEmpty() || blank(password)) return fail("Email and password are required.");
        if (!orElse(p.get("group_id"), u.groupId).equals(u.groupId)) return fail("You can only add users to your own group.");
        if (data.userByName(email) != null) return fail("A user with this email already exists.");
        int id = 0;
        for (User x : data.users) id = Math.max(id, (int) number(x.userId));
        User n = new User();
        n.userId = String.valueOf(id + 1);
        n.userName = email;
        n.password = password;
        n.fullName = orElse(p.get("full_name"), email).trim();
        n.email = email;
        n.phone = orElse(p.get("mobile"), "").trim();
        n.userTypeId = data.newUserTypeId;
        n.groupId = u.groupId;
        n.mapDefaultLoc = u.mapDefaultLoc;
        data.users.add(n);
        return ok("User added.", null);
    }

    private JsonObject alertSettings(User u, Map<String, String> p) {
        User target = target(u, p.get("user_id"));
        if (target == null) return fail("Unknown user.");
        JsonArray list = new JsonArray();
        for (AlertType t : data.alertTypes) {
            AlertSetting s = data.setting(target.userId, t.alertTypeId);
            list.add(obj("appId", t.alertTypeId, "alertType", t.alertTypeName,
                    "appNotification", s == null ? "0" : s.appNotification,
                    "activeTimeStart", s == null ? "00:00:00" : s.start, "activeTimeEnd", s == null ? "00:00:00" : s.end,
                    "days", s == null ? "0000000" : s.days, "email", s == null ? "" : s.email, "phone", s == null ? "" : s.phone));
        }
        if (list.size() == 0) return fail("No alert types found.");
        return ok("Alert settings found.", list);
    }

    private JsonObject alertAssignment(User u, Map<String, String> p) {
        User target = target(u, p.get("user_id"));
        if (target == null) return fail("Unknown user.");
        AlertType type = data.alertType(p.getOrDefault("alert_type_id", ""));
        if (type == null) return fail("Unknown alert type.");
        String start = SeedTime.normalizeTime(orElse(p.get("start_time"), "00:00:00"));
        String end = SeedTime.normalizeTime(orElse(p.get("end_time"), "23:59:00"));
        if (start == null || end == null) return fail("Invalid start or end time.");
        AlertSetting s = data.setting(target.userId, type.alertTypeId);
        if (s == null) {
            s = new AlertSetting();
            s.userId = target.userId;
            s.alertTypeId = type.alertTypeId;
            data.alertSettings.add(s);
        }
        StringBuilder days = new StringBuilder();
        for (String d : DAYS) days.append("1".equals(p.get(d)) ? '1' : '0');
        s.appNotification = "1".equals(p.get("app_notification")) ? "1" : "0";
        s.days = days.toString();
        s.start = start;
        s.end = end;
        s.email = orElse(p.get("email"), "").trim();
        s.phone = orElse(p.get("phone"), "").trim();
        return ok("Alert setting saved.", null);
    }

    private JsonObject parking(User u, Map<String, String> p) {
        Vehicle v = data.vehicle(u.groupId, p.getOrDefault("device_id", ""));
        if (v == null) return fail("Unknown device.");
        if (blank(p.get("parking_status"))) return fail("Parking status is required.");
        v.parkingStatus = p.get("parking_status").trim();
        return ok("Parking status updated.", null);
    }

    // ---- helpers ----

    /** The group's vehicles for "null" or no device id, else the one device; null when it is unknown. */
    private List<Vehicle> devices(User u, String deviceId) {
        if (blank(deviceId) || deviceId.trim().equalsIgnoreCase("null")) return data.vehicles(u.groupId);
        Vehicle v = data.vehicle(u.groupId, deviceId.trim());
        return v == null ? null : List.of(v);
    }

    private static Vehicle pick(List<Vehicle> vehicles, String deviceId) {
        for (Vehicle v : vehicles) if (v.deviceId.equals(deviceId)) return v;
        return null;
    }

    /** The caller, or the user of the caller's group with the given id; null when there is none. */
    private User target(User u, String userId) {
        if (blank(userId)) return u;
        User t = data.userById(userId.trim());
        return t != null && t.groupId.equals(u.groupId) ? t : null;
    }

    /** Vehicles per status: index 0 stopped, 1 idle, 2 moving, 3 expired, 4 no data. */
    private static int[] counts(List<Vehicle> vehicles) {
        int[] c = new int[5];
        for (Vehicle v : vehicles) if (v.status >= 0 && v.status < 5) c[v.status]++;
        return c;
    }

    private double todayKm(String deviceId) {
        return TrackingData.km(data.route(deviceId, LocalDate.now().atStartOfDay(), LocalDateTime.now()));
    }

    private double dayKm(String deviceId, LocalDate day) {
        return TrackingData.km(data.route(deviceId, day.atStartOfDay(), day.atTime(23, 59, 59)));
    }

    private static boolean within(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        return !t.isBefore(from) && !t.isAfter(to);
    }

    private static String km2(double km) {
        return String.format(Locale.ROOT, "%.2f", km);
    }

    private static double round2(double km) {
        return Math.round(km * 100) / 100.0;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(Double d) {
        return d == null ? null : d.toString();
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static String orElse(String s, String fallback) {
        return blank(s) ? fallback : s;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = obj("result", 0, "message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        return obj("result", 1, "message", message);
    }

    /** A JSON object from key, value pairs; a null value is written as null. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v == null) o.add(key, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else o.addProperty(key, v.toString());
        }
        return o;
    }
}
