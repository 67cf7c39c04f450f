// Stand-in for the tracking server: the in-memory data, seeded from tracking-seed.json.
package trackingserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The seed's records (field names as in the data file) and the look-ups the answers need. */
final class TrackingData {

    /** A seed time: {"day": d, "time": "HH:mm:ss"}, see {@link SeedTime#resolve}. */
    static final class Stamp {
        int day;
        String time;
    }

    static final class User {
        String userId, userName, password, fullName, email, phone, userTypeId, groupId, mapDefaultLoc;
    }

    static final class Menu {
        String menuId, menuName;
    }

    static final class VehicleType {
        String vehicleTypeId, vehicleTypeName;
    }

    static final class AlertType {
        String alertTypeId, alertTypeName;
    }

    static final class Vehicle {
        String deviceId, groupId, registrationNo, deviceSerial, deviceTag, voiceNo, vehicleTypeId, deviceTypeId;
        int status; // 0 stopped, 1 idle, 2 moving, 3 expired, 4 no data
        String ignition, sensors, fuelTankCapacity, fuelLevel, haltTime;
        Double latitude, longitude; // absent when the device never reported a position
        String speed, direction, place;
        Stamp lastSeen; // only for a vehicle without route points
        transient LocalDateTime seenAt;
        transient String parkingStatus;
    }

    static final class Point {
        String deviceId;
        Stamp at;
        double lat, lng;
        String speed, direction;
        int status; // 2 moving, 1 idle stop
        String place;
        transient LocalDateTime time;
    }

    /** A trip or a moving segment of one. */
    static final class Span {
        String deviceId;
        Stamp start, end;
        String startLocation, endLocation;
        transient LocalDateTime from, to;
    }

    static final class Alert {
        String deviceId, alertTypeId;
        Stamp at;
        String place, speed;
        transient LocalDateTime time;
    }

    static final class Command {
        String deviceId, command;
        Stamp at;
        String status;
        transient LocalDateTime time;
    }

    static final class Notice {
        String userId, deviceId, title, message;
        Stamp at;
        transient LocalDateTime time;
    }

    static final class AlertSetting {
        String userId, alertTypeId, appNotification, days, start, end, email, phone; // days: "1" or "0" for mon..sun
    }

    // Filled by Gson from the data file.
    String newUserTypeId;
    List<User> users = new ArrayList<>();
    Map<String, List<Menu>> menus = new HashMap<>();
    List<VehicleType> vehicleTypes = new ArrayList<>();
    List<AlertType> alertTypes = new ArrayList<>();
    List<Vehicle> vehicles = new ArrayList<>();
    List<Point> routePoints = new ArrayList<>();
    List<Span> trips = new ArrayList<>();
    List<Span> movingTrips = new ArrayList<>();
    List<Alert> alerts = new ArrayList<>();
    List<Command> deviceCommands = new ArrayList<>();
    List<Notice> notifications = new ArrayList<>();
    List<AlertSetting> alertSettings = new ArrayList<>();

    private transient Map<String, List<Point>> routes;

    private TrackingData() {
    }

    /** Reads "/tracking-seed.json" from the class path and pins its times to the given start. */
    static TrackingData load(SeedTime clock) {
        InputStream in = TrackingData.class.getResourceAsStream("/tracking-seed.json");
        if (in == null) throw new IllegalStateException("tracking-seed.json is not on the class path");
        TrackingData data;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, TrackingData.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read tracking-seed.json", e);
        }
        for (Vehicle v : data.vehicles) if (v.lastSeen != null) v.seenAt = at(clock, v.lastSeen);
        for (Point p : data.routePoints) p.time = at(clock, p.at);
        for (Span s : data.trips) { s.from = at(clock, s.start); s.to = at(clock, s.end); }
        for (Span s : data.movingTrips) { s.from = at(clock, s.start); s.to = at(clock, s.end); }
        for (Alert a : data.alerts) a.time = at(clock, a.at);
        for (Command c : data.deviceCommands) c.time = at(clock, c.at);
        for (Notice n : data.notifications) n.time = at(clock, n.at);
        Comparator<Span> byStart = Comparator.comparing(s -> s.from);
        data.trips.sort(byStart);
        data.movingTrips.sort(byStart);
        data.alerts.sort(Comparator.comparing(a -> a.time));
        data.deviceCommands.sort(Comparator.comparing(c -> c.time));
        data.routes = new HashMap<>();
        data.routePoints.sort(Comparator.comparing(p -> p.time));
        for (Point p : data.routePoints) data.routes.computeIfAbsent(p.deviceId, k -> new ArrayList<>()).add(p);
        return data;
    }

    private static LocalDateTime at(SeedTime clock, Stamp stamp) {
        return clock.resolve(stamp.day, stamp.time);
    }

    User userByName(String userName) {
        for (User u : users) if (u.userName.equalsIgnoreCase(userName)) return u;
        return null;
    }

    User userById(String userId) {
        for (User u : users) if (u.userId.equals(userId)) return u;
        return null;
    }

    List<Vehicle> vehicles(String groupId) {
        List<Vehicle> list = new ArrayList<>();
        for (Vehicle v : vehicles) if (v.groupId.equals(groupId)) list.add(v);
        return list;
    }

    Vehicle vehicle(String groupId, String deviceId) {
        for (Vehicle v : vehicles) if (v.groupId.equals(groupId) && v.deviceId.equals(deviceId)) return v;
        return null;
    }

    Vehicle vehicle(String deviceId) {
        for (Vehicle v : vehicles) if (v.deviceId.equals(deviceId)) return v;
        return null;
    }

    VehicleType vehicleType(String id) {
        for (VehicleType t : vehicleTypes) if (t.vehicleTypeId.equals(id)) return t;
        return null;
    }

    AlertType alertType(String id) {
        for (AlertType t : alertTypes) if (t.alertTypeId.equals(id)) return t;
        return null;
    }

    AlertSetting setting(String userId, String alertTypeId) {
        for (AlertSetting s : alertSettings) if (s.userId.equals(userId) && s.alertTypeId.equals(alertTypeId)) return s;
        return null;
    }

    /** The device's route points with from <= time <= to, oldest first. */
    List<Point> route(String deviceId, LocalDateTime from, LocalDateTime to) {
        List<Point> list = new ArrayList<>();
        for (Point p : routes.getOrDefault(deviceId, List.of())) {
            if (!p.time.isBefore(from) && !p.time.isAfter(to)) list.add(p);
        }
        return list;
    }

    /** The device's newest route point, or null. */
    Point latest(String deviceId) {
        List<Point> list = routes.getOrDefault(deviceId, List.of());
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Length in km of the path through the points, by the haversine formula. */
    static double km(List<Point> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1), b = points.get(i);
            double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
            sum += 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        }
        return sum;
    }
}
