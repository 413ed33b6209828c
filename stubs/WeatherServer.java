/*
 * Stand-in for the weather service the app calls
 * (http://api.worldweatheronline.com/free/v1/weather.ashx), which can't be reached here.
 * A single-file program on the JDK's HTTP server: java stubs/WeatherServer.java PORT
 * The app reaches it through Java's HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT). Every value is computed from the request: q is a place name (letters
 * and spaces, '+' read as a space) or "lat,lon"; any other q gets the service's error answer.
 * It also serves the icons its answers name, one plain disc in a colour for each kind of weather.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class WeatherServer {

    /**
     * Only five weather kinds exist here, each with a code, a text and an icon colour at the same
     * index; the real service has many more weather codes.
     */
    static final int[] CODES = {113, 116, 122, 296, 338};
    static final String[] DESCRIPTIONS = {"Sunny", "Partly Cloudy", "Overcast", "Light rain", "Heavy snow"};
    static final Color[] COLORS = {new Color(0xFFC107), new Color(0xFFE082), new Color(0x78909C),
            new Color(0x1E88E5), new Color(0xB2EBF2)};
    static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    static final String ERROR = "{\"data\":{\"error\":[{\"msg\":"
            + "\"Unable to find any matching weather location to the query submitted!\"}]}}";

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/free/v1/weather.ashx", WeatherServer::weather);
        server.createContext("/icons/", WeatherServer::icon);
        server.start();
        System.out.println("Weather stand-in listening on 127.0.0.1:" + args[0]);
    }

    static void weather(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String q = params.getOrDefault("q", "").trim();
        String query, type;
        if (q.matches("\\p{L}+( +\\p{L}+)*")) {
            query = q;
            type = "City";
        } else if (q.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
            String[] point = q.split(",");
            query = "Lat " + point[0] + " and Lon " + point[1];
            type = "LatLon";
        } else {
            send(exchange, "application/json", ERROR.getBytes(StandardCharsets.UTF_8));
            return;
        }
        int days = Integer.parseInt(params.getOrDefault("num_of_days", "1"));
        int seed = q.toLowerCase(Locale.ROOT).hashCode();
        String icons = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";

        StringBuilder weather = new StringBuilder();
        for (int d = 0; d < days; d++) {
            int kind = Math.floorMod(seed + d, CODES.length);
            int max = maxC(seed, d), min = minC(seed, d), kmph = kmph(seed, d);
            weather.append(d == 0 ? "" : ",").append("{")
                    .append(field("date", LocalDate.now().plusDays(d).toString())).append(",")
                    .append(field("tempMaxC", max)).append(",").append(field("tempMaxF", fahrenheit(max))).append(",")
                    .append(field("tempMinC", min)).append(",").append(field("tempMinF", fahrenheit(min))).append(",")
                    .append(field("weatherCode", CODES[kind])).append(",")
                    .append(values("weatherIconUrl", icons + CODES[kind] + ".png")).append(",")
                    .append(values("weatherDesc", DESCRIPTIONS[kind])).append(",")
                    .append(field("winddirection", direction(seed, d))).append(",")
                    .append(field("windspeedKmph", kmph)).append(",").append(field("windspeedMiles", miles(kmph)))
                    .append("}");
        }
        int kind = Math.floorMod(seed, CODES.length);
        int now = (maxC(seed, 0) + minC(seed, 0)) / 2, kmph = kmph(seed, 0);
        String time = LocalTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        String current = "{" + field("observation_time", time) + "," + field("temp_C", now) + ","
                + field("temp_F", fahrenheit(now)) + "," + field("weatherCode", CODES[kind]) + ","
                + values("weatherIconUrl", icons + CODES[kind] + ".png") + ","
                + values("weatherDesc", DESCRIPTIONS[kind]) + "," + field("winddir16Point", direction(seed, 0)) + ","
                + field("windspeedMiles", miles(kmph)) + "," + field("windspeedKmph", kmph) + ","
                + field("humidity", 30 + Math.floorMod(seed, 60)) + "}";
        String body = "{\"data\":{\"current_condition\":[" + current + "],\"request\":[{" + field("query", query)
                + "," + field("type", type) + "}],\"weather\":[" + weather + "]}}";
        send(exchange, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icons/".length());
        for (int i = 0; i < CODES.length; i++) {
            if (name.equals(CODES[i] + ".png")) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                g.setColor(COLORS[i]);
                g.fillOval(4, 4, 56, 56);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, "image/png", png.toByteArray());
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    static int maxC(int seed, int day) {
        return 5 + Math.floorMod(seed + 7 * day, 25);
    }

    static int minC(int seed, int day) {
        return maxC(seed, day) - 3 - Math.floorMod(seed + day, 8);
    }

    static int kmph(int seed, int day) {
        return 5 + Math.floorMod(31 * seed + 13 * day, 40);
    }

    static String direction(int seed, int day) {
        return DIRECTIONS[Math.floorMod(seed + 3 * day, DIRECTIONS.length)];
    }

    static int fahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5f + 32);
    }

    static int miles(int kmph) {
        return Math.round(kmph / 1.609344f);
    }

    // The service gives every value as a string.
    static String field(String name, Object value) {
        return "\"" + name + "\":\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String values(String name, String value) {
        return "\"" + name + "\":[{" + field("value", value) + "}]";
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
