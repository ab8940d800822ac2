/*
 * Stand-in for the LOHA backend's database: the in-memory records the stand-in web services
 * (Api) and chat socket (ChatSocket) read and write, plus the seed data the app has no way
 * to create (countries/states, units, departments, categories, metal prices, terms and
 * about-us texts, admin notifications).
 */
package com.chat.loha.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Store {

    /** One stored record: column name -> value. */
    static class Rec extends LinkedHashMap<String, String> {
        Rec(String... kv) {
            for (int i = 0; i + 1 < kv.length; i += 2) put(kv[i], kv[i + 1]);
        }

        String g(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }
    }

    final File uploads;
    private final Map<String, Integer> seq = new HashMap<>();

    final List<Rec> users = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();   // token -> user_id
    final List<Rec> offers = new ArrayList<>();
    final List<Rec> subjects = new ArrayList<>();
    final List<Rec> companies = new ArrayList<>();
    final List<Rec> companyItems = new ArrayList<>();     // company_type "1" product, "2" facility
    final List<Rec> profiles = new ArrayList<>();
    final List<Rec> profileProducts = new ArrayList<>();
    final List<Rec> ratings = new ArrayList<>();
    final List<Rec> equipment = new ArrayList<>();
    final List<Rec> candidates = new ArrayList<>();
    final List<Rec> vacancies = new ArrayList<>();
    final List<Rec> notifications = new ArrayList<>();
    final List<Rec> contacts = new ArrayList<>();
    final List<Rec> messages = new ArrayList<>();

    // seed data
    final List<Rec> countries = new ArrayList<>();
    final List<Rec> states = new ArrayList<>();
    final List<Rec> units = new ArrayList<>();
    final List<Rec> departments = new ArrayList<>();
    final List<Rec> categories = new ArrayList<>();
    final List<Rec> metals = new ArrayList<>();

    static final String TERMS_HTML = "<h3>Terms and Conditions</h3>"
            + "<p>LOHA connects traders of ferrous and non-ferrous metals, scrap and allied products.</p>"
            + "<p>1. Offers and requirements you post must be genuine and lawful.</p>"
            + "<p>2. Prices shown in Metal Prices are indicative only.</p>"
            + "<p>3. Deals are made directly between members; LOHA is not a party to them.</p>"
            + "<p>4. Accounts that misuse the service may be blocked by the admin.</p>";
    static final String ABOUT_HTML = "<h3>About LOHA</h3>"
            + "<p>LOHA is a trading network for the metal industry: post offers and requirements, "
            + "chat with buyers and sellers, follow daily metal prices, rate companies and find jobs.</p>"
            + "<p>Contact: support@loha.example</p>";

    Store(File uploads) throws IOException {
        this.uploads = uploads;
        seed();
    }

    String next(String kind) {
        int n = seq.containsKey(kind) ? seq.get(kind) + 1 : 1;
        seq.put(kind, n);
        return String.valueOf(n);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Rec find(List<Rec> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Rec r : list) if (value.equals(r.get(key))) return r;
        return null;
    }

    static List<Rec> all(List<Rec> list, String key, String value) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : list) if (value != null && value.equals(r.get(key))) out.add(r);
        return out;
    }

    Rec user(String id) {
        return find(users, "user_id", id);
    }

    String userName(String id) {
        Rec u = user(id);
        return u == null ? "" : u.g("full_name");
    }

    Rec profileOf(String userId) {
        return find(profiles, "user_id", userId);
    }

    Rec resumeOf(String userId) {
        return find(candidates, "lo_user_id", userId);
    }

    Rec addNotification(String title, String message, String image) {
        String t = now();
        Rec n = new Rec("id", next("notification"), "title", title, "message", message, "image", image,
                "created_on", t, "modified_on", t);
        notifications.add(n);
        return n;
    }

    /** Saves bytes under uploads/ and returns the stored name. */
    String saveUpload(String name, byte[] data) throws IOException {
        Files.write(new File(uploads, name).toPath(), data);
        return name;
    }

    private void seed() throws IOException {
        countries.add(new Rec("country_id", "99", "name", "India", "phone_code", "91"));
        countries.add(new Rec("country_id", "229", "name", "United Arab Emirates", "phone_code", "971"));
        countries.add(new Rec("country_id", "230", "name", "United Kingdom", "phone_code", "44"));
        countries.add(new Rec("country_id", "231", "name", "United States", "phone_code", "1"));
        countries.add(new Rec("country_id", "44", "name", "China", "phone_code", "86"));
        String[] indian = {"Delhi", "Gujarat", "Karnataka", "Maharashtra", "Punjab", "Tamil Nadu", "Telangana", "West Bengal"};
        for (int i = 0; i < indian.length; i++) {
            states.add(new Rec("state_id", String.valueOf(i + 1), "country_id", "99", "name", indian[i]));
        }
        states.add(new Rec("state_id", "20", "country_id", "229", "name", "Dubai"));

        String[] unitNames = {"MT", "KG", "Ton", "Quintal", "Piece"};
        for (int i = 0; i < unitNames.length; i++) {
            units.add(new Rec("unit_id", String.valueOf(i + 1), "unit_name", unitNames[i]));
        }

        String[][] depts = {{"Manufacturer", "Makes metal products"}, {"Trader", "Buys and sells material"},
                {"Importer / Exporter", "Cross-border trade"}, {"Recycler", "Processes scrap"}};
        for (int i = 0; i < depts.length; i++) {
            departments.add(new Rec("lo_user_type_id", String.valueOf(i + 1), "lo_user_type_name", depts[i][0],
                    "lo_user_type_desc", depts[i][1], "lo_user_type_status", "1", "admin_assign_id", "1",
                    "admin_assign_type", "1", "created_on", "2018-01-01 10:00:00"));
        }

        // category_type 1 = domestic, 2 = import/export
        String[][] cats = {{"1", "Steel Plants"}, {"1", "Foundries"}, {"1", "Scrap Yards"}, {"1", "Rolling Mills"},
                {"2", "Scrap Importers"}, {"2", "Ferro Alloy Exporters"}, {"2", "Non Ferrous Traders"}};
        for (int i = 0; i < cats.length; i++) {
            categories.add(new Rec("cat_id", String.valueOf(i + 1), "category_name", cats[i][1], "category_type", cats[i][0]));
        }

        String[][] prices = {
                {"ferrous", "HMS 1&2 (80:20)", "Rs 28,500 / MT ex-Mumbai", "8a8a8a"},
                {"ferrous", "Pig Iron", "Rs 31,200 / MT ex-Raipur", "5a5a6e"},
                {"ferrous", "Sponge Iron", "Rs 24,800 / MT ex-Durgapur", "7a4b3a"},
                {"non_ferrous", "Copper Armature", "Rs 452 / KG Delhi", "b87333"},
                {"non_ferrous", "Aluminium Ingot", "Rs 168 / KG Mumbai", "c0c0c8"},
                {"non_ferrous", "Brass Honey", "Rs 318 / KG Jamnagar", "b5a642"},
                {"non_ferrous", "Zinc Ingot", "Rs 224 / KG Chennai", "9aa5ad"}};
        for (int i = 0; i < prices.length; i++) {
            String id = String.valueOf(i + 1);
            String image = saveUpload("metal_" + id + ".png", png(64, 64, Integer.parseInt(prices[i][3], 16)));
            metals.add(new Rec("id", id, "price_type", prices[i][0], "price_name", prices[i][1],
                    "price_description", prices[i][2] + ", " + now().substring(0, 10), "image", image, "status", "1"));
        }

        addNotification("Welcome to LOHA", "Post your offers and requirements and chat with traders across India.",
                saveUpload("notification_1.png", png(64, 64, 0xe8751a)));
        addNotification("Metal prices updated", "Today's ferrous and non-ferrous prices are now available.",
                saveUpload("notification_2.png", png(64, 64, 0x8a8a8a)));
    }

    /** A solid-colour PNG, enough for the seeded metal price images. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
