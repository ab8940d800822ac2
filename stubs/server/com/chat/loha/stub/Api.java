/*
 * Stand-in for the LOHA backend's web services (the ~40 endpoints of ref/api.md): each call is
 * answered from what the Store holds, in the JSON shape the app's getResponse handlers read.
 */
package com.chat.loha.stub;

import com.chat.loha.stub.Store.Rec;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Api {

    static final String BLOCKED = "Your user id blocked by Admin,Please contact them";

    // calls that need no token (they run before login or show public data)
    private static final Set<String> NO_TOKEN = new HashSet<>(Arrays.asList("login", "register", "getUserType",
            "getTermConditions", "aboutUs", "get_all_units", "forgetPassword", "getMetalprices", "get_all_category",
            "getAllDepartments", "get_states_by_country"));
    // calls a blocked user may still make
    private static final Set<String> NO_BLOCK = new HashSet<>(Arrays.asList("login", "register", "getUserType",
            "getTermConditions", "forgetPassword"));

    private static final String[] OFFER_FIELDS = {"product_name", "quantity", "product_specification", "unit",
            "delivery_terms", "price", "currency", "country_name"};
    private static final String[] COMPANY_FIELDS = {"company_name", "company_description", "company_details",
            "company_url", "phone", "email_id", "member_type"};
    private static final String[] PROFILE_FIELDS = {"country_name", "group_name", "company_name", "promotor1",
            "promotor2", "address1", "address2", "address3", "area", "district", "state", "zip", "email", "mobile",
            "phone", "branch", "website", "membership", "estd_year", "gst_or_vat_no", "imp_exp_licence", "currency",
            "ann_sales"};
    private static final String[] PROFILE_CATEGORIES = {"ferrous_scrap", "non_ferrous_scrap", "ferro_alloys",
            "coal_coke", "non_mettalic"};
    private static final String[] EQUIPMENT_FIELDS = {"company_name", "product_name", "specification",
            "applications", "youtube_link"};
    private static final String[][] CANDIDATE_FIELDS = {{"candidate_name", "lo_candidate_name"},
            {"designation", "lo_designation"}, {"experience", "lo_experience"}, {"category", "lo_category"},
            {"job_description", "lo_job_description"}, {"email", "lo_email"}, {"mobile", "lo_mobile"}};
    private static final String[][] VACANCY_FIELDS = {{"name", "vacancy_name"}, {"post", "vacancy_post"},
            {"experience", "experience"}, {"skills", "vacancy_skills"}, {"roles", "vacancy_roles"},
            {"email", "vacancy_email"}, {"area", "area"}};

    /** One parsed request. */
    static class Req {
        String route = "", pathId = "", base = "", token = "", headerUser = "";
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> files = new HashMap<>();   // part name -> stored upload name
        Rec me;                                               // caller (token, userid header or user_id)

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        String url(String upload) {
            return upload == null || upload.isEmpty() ? "" : base + "/uploads/" + upload;
        }
    }

    /** Thrown by a handler to answer status false with a message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final Store s;

    Api(Store store) {
        this.s = store;
    }

    JsonObject handle(Req r) {
        synchronized (s) {
            JsonObject out;
            try {
                Rec tokenUser = r.token.isEmpty() ? null : s.user(s.tokens.get(r.token));
                if (!NO_TOKEN.contains(r.route) && !r.token.isEmpty()) {
                    if (tokenUser == null) throw new Fail("Your session has expired, please log in again.");
                    if (!r.headerUser.isEmpty() && !r.headerUser.equals(tokenUser.g("user_id"))) {
                        throw new Fail("User Id Mismatch.");
                    }
                }
                r.me = tokenUser != null ? tokenUser : s.user(!r.headerUser.isEmpty() ? r.headerUser : r.p("user_id"));
                if (!NO_BLOCK.contains(r.route) && r.me != null && "1".equals(r.me.get("blocked"))) {
                    out = obj("status", "405", "message", BLOCKED);
                } else {
                    out = route(r);
                }
            } catch (Fail f) {
                out = fail(f.getMessage());
            }
            if (r.route.equals("add_candidates") && !out.has("result")) {
                out.add("result", obj("message", out.get("message").getAsString()));
            }
            return out;
        }
    }

    private JsonObject route(Req r) {
        switch (r.route) {
            case "getUserType": return userTypes();
            case "register": return register(r);
            case "login": return login(r);
            case "edit_profile": return editProfile(r);
            case "forgetPassword": return forgetPassword(r);
            case "reset_password": return resetPassword(r);
            case "getTermConditions": return with(ok(null), "result", obj("content", Store.TERMS_HTML));
            case "aboutUs": return with(ok(null), "result", Store.ABOUT_HTML);
            case "saveContactInfo": return saveContact(r);
            case "getNotification": return notifications(r);
            case "search": return search(r);
            case "get_all_offer_req": return offers(r);
            case "add_offer_requirment": return addOffer(r);
            case "updateOfferRequirement": return updateOffer(r);
            case "deleteOfferRequirement": return deleteOffer(r);
            case "get_all_units": return list(s.units, "unit_id", "unit_name");
            case "get_all_subjects": return subjects(r);
            case "add_subject": return addSubject(r);
            case "upload_image": return uploadImage(r);
            case "get_all_category": return categories(r);
            case "get_company_list": return companies(r);
            case "add_company": return addCompany(r);
            case "getAllDepartments": return list(s.departments, "lo_user_type_id", "lo_user_type_name",
                    "lo_user_type_desc", "lo_user_type_status", "admin_assign_id", "admin_assign_type", "created_on");
            case "edit_company": return editCompany(r);
            case "edit_company_other_details": return editCompanyItem(r);
            case "remove_products_facility": return removeCompanyItem(r);
            case "company_profile_list": return profiles(r);
            case "edit_company_profile": return viewProfile(r);
            case "add_company_profile": return saveProfile(r);
            case "ratings": return ratings(r);
            case "add_rating": return addRating(r);
            case "view_ratings": return viewRatings(r);
            case "getMetalprices": return metals(r);
            case "equipments": return equipment(r);
            case "add_equipment": return saveEquipment(r);
            case "delete_equipment": return deleteEquipment(r);
            case "get_all_candidates": return candidates(r);
            case "add_candidates": return saveCandidate(r);
            case "get_states_by_country": return states(r);
            case "saveVacancy":
            case "updateVacancy": return saveVacancy(r);
            case "getAllVacancy": return vacancies(r);
            case "delete_vacancy": return deleteVacancy(r);
            default: return fail("Unknown service: " + r.route);
        }
    }

    // ---------------------------------------------------------------- account

    private JsonObject userTypes() {
        JsonArray a = new JsonArray();
        a.add(obj("user_type_id", "1", "user_type_name", "Company"));
        a.add(obj("user_type_id", "2", "user_type_name", "Individual"));
        return with(ok(null), "result", a);
    }

    private static String userType(String v) {
        if (v.equals("1") || v.equalsIgnoreCase("company")) return "1";
        if (v.equals("2") || v.equalsIgnoreCase("individual")) return "2";
        return null;
    }

    private static String typeName(String type) {
        return "1".equals(type) ? "Company" : "Individual";
    }

    private static String digits(String v) {
        return v.replaceAll("[^0-9]", "");
    }

    private Rec userByEmail(String email) {
        for (Rec u : s.users) if (u.g("email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private Rec userByMobile(String mobile) {
        String d = digits(mobile);
        if (d.isEmpty()) return null;
        for (Rec u : s.users) {
            String m = digits(u.g("mobile"));
            if (m.equals(d) || (digits(u.g("phone_code")) + m).equals(d)) return u;
        }
        return null;
    }

    private JsonObject register(Req r) {
        String name = r.p("full_name"), email = r.p("email"), mobile = r.p("mobile"), password = r.p("password");
        String type = userType(r.p("user_type"));
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return fail("Please fill in all the fields.");
        }
        if (type == null) return fail("Please select a user type.");
        if (userByEmail(email) != null) return fail("This email is already registered.");
        if (userByMobile(mobile) != null) return fail("This mobile number is already registered.");
        Rec u = new Rec("user_id", s.next("user"), "full_name", name, "email", email, "mobile", mobile,
                "password", password, "user_type", type, "country_name", r.p("country_name"),
                "phone_code", r.p("phone_code"), "user_image", "", "blocked", "0", "created_on", Store.now());
        s.users.add(u);
        return with(ok("Registered successfully. Please log in."), "result", obj("user_id", u.g("user_id"),
                "full_name", name, "email", email, "mobile", mobile, "user_type", type,
                "user_type_name", typeName(type), "user_status", "1"));
    }

    private JsonObject login(Req r) {
        String auth = r.p("user_auth"), password = r.p("password");
        if (auth.isEmpty() || password.isEmpty()) return fail("Please enter your mobile number and password.");
        Rec u = auth.contains("@") ? userByEmail(auth) : userByMobile(auth);
        if (u == null || !u.g("password").equals(password)) return fail("Invalid mobile number or password.");
        if ("1".equals(u.get("blocked"))) return fail(BLOCKED);
        String id = u.g("user_id");
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, id);
        u.put("device_id", r.p("device_id"));
        Rec resume = s.resumeOf(id);
        JsonObject res = obj("user_id", id, "full_name", u.g("full_name"), "email", u.g("email"),
                "mobile", u.g("mobile"), "phone_code", u.g("phone_code"), "country_name", u.g("country_name"),
                "user_type", typeName(u.g("user_type")), "user_type_name", typeName(u.g("user_type")),
                "user_image", r.url(u.g("user_image")),
                "user_designation", resume == null ? "" : resume.g("lo_designation"),
                "user_experience", resume == null ? "" : resume.g("lo_experience"),
                "document_link", resume == null ? "" : r.url(resume.g("document")),
                "is_company_profile", s.profileOf(id) != null, "is_resume_added", resume != null);
        JsonObject out = ok("Login successful.");
        out.addProperty("tokenstring", token);
        out.add("response", res);
        return out;
    }

    /** The user a write call acts for: user_id (must be the token's user when a token came). */
    private Rec actor(Req r) {
        String uid = r.p("user_id");
        if (uid.isEmpty() && r.me != null) return r.me;
        Rec u = s.user(uid);
        if (u == null) throw new Fail(uid.isEmpty() ? "Please log in first." : "Invalid user.");
        if (!r.token.isEmpty() && r.me != null && r.me != u) throw new Fail("User Id Mismatch.");
        return u;
    }

    private static void requireOwner(Rec record, String ownerKey, Rec user, String what) {
        if (!record.g(ownerKey).equals(user.g("user_id"))) throw new Fail("You can change only your own " + what + ".");
    }

    private JsonObject editProfile(Req r) {
        Rec u = actor(r);
        String name = r.p("full_name"), email = r.p("email"), mobile = r.p("mobile");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty()) return fail("Please fill in all the fields.");
        Rec other = userByEmail(email);
        if (other != null && other != u) return fail("This email is already registered.");
        other = userByMobile(mobile);
        if (other != null && other != u) return fail("This mobile number is already registered.");
        u.put("full_name", name);
        u.put("email", email);
        u.put("mobile", mobile);
        return with(ok("Profile updated successfully."), "result", obj("full_name", name, "email", email, "mobile", mobile));
    }

    private JsonObject forgetPassword(Req r) {
        String email = r.p("email");
        if (email.isEmpty()) return fail("Please enter your email.");
        if (userByEmail(email) == null) return fail("This email is not registered with us.");
        return ok("A link to reset your password has been sent to " + email + ".");
    }

    private JsonObject resetPassword(Req r) {
        Rec u = actor(r);
        String password = r.p("password");
        if (!u.g("password").equals(r.p("current_password"))) return fail("Current password is incorrect.");
        if (password.isEmpty()) return fail("Please enter a new password.");
        if (!password.equals(r.p("confirm_password"))) return fail("New password and confirm password do not match.");
        u.put("password", password);
        s.tokens.values().removeIf(id -> id.equals(u.g("user_id")));
        return ok("Password changed successfully. Please log in again.");
    }

    private JsonObject saveContact(Req r) {
        Rec u = actor(r);
        if (r.p("name").isEmpty() || r.p("query").isEmpty()) return fail("Please fill in all the fields.");
        s.contacts.add(new Rec("id", s.next("contact"), "user_id", u.g("user_id"), "name", r.p("name"),
                "mobile", r.p("mobile"), "subject", r.p("subject"), "query", r.p("query"), "created_on", Store.now()));
        return ok("Thank you for contacting us. We will get back to you soon.");
    }

    private JsonObject notifications(Req r) {
        JsonArray a = new JsonArray();
        for (int i = s.notifications.size() - 1; i >= 0; i--) {
            Rec n = s.notifications.get(i);
            a.add(obj("id", n.g("id"), "title", n.g("title"), "message", n.g("message"), "image", n.g("image"),
                    "created_on", n.g("created_on"), "modified_on", n.g("modified_on")));
        }
        JsonObject out = ok(null);
        out.addProperty("image_path", r.base + "/uploads/");
        out.addProperty("total", String.valueOf(a.size()));
        return with(out, "result", a);
    }

    private JsonObject search(Req r) {
        String key = r.p("search_key").toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        if (!key.isEmpty()) {
            for (Rec o : s.offers) {
                if (matches(key, o, "product_name", "product_specification")) {
                    hit(a, o.g("offer_requirement_id"), o.g("product_name"),
                            "1".equals(o.g("offer_req_type")) ? "Offer" : "Requirement");
                }
            }
            for (Rec c : s.companies) if (matches(key, c, "company_name")) hit(a, c.g("company_id"), c.g("company_name"), "Company");
            for (Rec p : s.profiles) if (matches(key, p, "company_name")) hit(a, p.g("id"), p.g("company_name"), "Company Profile");
            for (Rec e : s.equipment) if (matches(key, e, "product_name", "company_name")) hit(a, e.g("id"), e.g("product_name"), "Equipment");
            for (Rec g : s.subjects) if (matches(key, g, "subject_name")) hit(a, g.g("subject_id"), g.g("subject_name"), "Chat Room");
            for (Rec v : s.vacancies) if (matches(key, v, "vacancy_name", "vacancy_post")) hit(a, v.g("vacancy_id"), v.g("vacancy_post") + " - " + v.g("vacancy_name"), "Vacancy");
            for (Rec c : s.candidates) if (matches(key, c, "lo_candidate_name", "lo_designation")) hit(a, c.g("lo_candidate_id"), c.g("lo_candidate_name") + " - " + c.g("lo_designation"), "Resume");
            for (Rec m : s.metals) if (matches(key, m, "price_name")) hit(a, m.g("id"), m.g("price_name"), "Metal Price");
        }
        return with(ok(null), "result", a);
    }

    private static boolean matches(String key, Rec r, String... fields) {
        for (String f : fields) if (r.g(f).toLowerCase(Locale.ROOT).contains(key)) return true;
        return false;
    }

    private static void hit(JsonArray a, String id, String name, String type) {
        a.add(obj("id", id, "name", name, "type", type));
    }

    // ---------------------------------------------------------------- offers / requirements

    private JsonObject offerJson(Req r, Rec o) {
        String uid = o.g("user_id");
        Rec u = s.user(uid);
        Rec unit = Store.find(s.units, "unit_id", o.g("unit"));
        Rec profile = s.profileOf(uid);
        return obj("offer_requirement_id", o.g("offer_requirement_id"), "offer_req_type", o.g("offer_req_type"),
                "product_name", o.g("product_name"), "quantity", o.g("quantity"), "unit", o.g("unit"),
                "unit_name", unit == null ? o.g("unit") : unit.g("unit_name"),
                "product_specification", o.g("product_specification"), "product_details", o.g("product_details"),
                "offer_req_image", r.url(o.g("image")), "delivery_terms", o.g("delivery_terms"),
                "price", o.g("price"), "currency", o.g("currency"), "country_name", o.g("country_name"),
                "date_time", o.g("date_time"), "sender_id", uid, "user_id", uid,
                "sender_name", u == null ? "" : u.g("full_name"), "user_email_id", u == null ? "" : u.g("email"),
                "user_phone", u == null ? "" : u.g("phone_code") + u.g("mobile"),
                "id", profile == null ? "" : profile.g("id"),
                "user_status", u != null && !"1".equals(u.get("blocked")) ? "1" : "0");
    }

    private JsonObject offers(Req r) {
        String type = r.p("offer_req_type");
        JsonArray a = new JsonArray();
        for (int i = s.offers.size() - 1; i >= 0; i--) {
            Rec o = s.offers.get(i);
            if (type.isEmpty() || type.equals(o.g("offer_req_type"))) a.add(offerJson(r, o));
        }
        return with(ok(null), "result", a);
    }

    private static String offerWord(String type) {
        return "1".equals(type) ? "Offer" : "Requirement";
    }

    private void checkUnit(Req r) {
        if (Store.find(s.units, "unit_id", r.p("unit")) == null) throw new Fail("Please select a unit.");
    }

    private JsonObject addOffer(Req r) {
        Rec u = actor(r);
        String type = r.p("offer_req_type");
        if (!type.equals("1") && !type.equals("2")) return fail("Please choose offer or requirement.");
        if (r.p("product_name").isEmpty()) return fail("Please enter Product Name.");
        checkUnit(r);
        Rec o = new Rec("offer_requirement_id", s.next("offer"), "user_id", u.g("user_id"), "offer_req_type", type,
                "image", r.files.containsKey("offer_requirement_img") ? r.files.get("offer_requirement_img") : "",
                "product_details", r.p("product_detail"), "date_time", Store.now());
        for (String f : OFFER_FIELDS) o.put(f, r.p(f));
        s.offers.add(o);
        return with(ok(offerWord(type) + " added successfully."), "result", offerJson(r, o));
    }

    private Rec ownOffer(Req r, Rec u) {
        String id = r.pathId.isEmpty() ? r.p("offer_requirement_id") : r.pathId;
        Rec o = Store.find(s.offers, "offer_requirement_id", id);
        if (o == null) throw new Fail("This offer or requirement no longer exists.");
        requireOwner(o, "user_id", u, "offers and requirements");
        return o;
    }

    private JsonObject updateOffer(Req r) {
        Rec u = actor(r);
        Rec o = ownOffer(r, u);
        if (r.has("product_name") && r.p("product_name").isEmpty()) return fail("Please enter Product Name.");
        if (r.has("unit")) checkUnit(r);
        for (String f : OFFER_FIELDS) if (r.has(f)) o.put(f, r.p(f));
        if (r.has("product_detail")) o.put("product_details", r.p("product_detail"));
        if (r.files.containsKey("offer_requirement_img")) o.put("image", r.files.get("offer_requirement_img"));
        return with(ok(offerWord(o.g("offer_req_type")) + " updated successfully."), "result", offerJson(r, o));
    }

    private JsonObject deleteOffer(Req r) {
        Rec o = ownOffer(r, actor(r));
        s.offers.remove(o);
        return ok(offerWord(o.g("offer_req_type")) + " deleted successfully.");
    }

    // ---------------------------------------------------------------- chat rooms, uploads

    private JsonObject subjectJson(Req r, Rec g) {
        return obj("subject_id", g.g("subject_id"), "subject_name", g.g("subject_name"),
                "subject_message", g.g("subject_message"), "added_by", s.userName(g.g("user_id")),
                "user_id", g.g("user_id"), "date_time", g.g("date_time"), "image", r.url(g.g("image")));
    }

    private JsonObject subjects(Req r) {
        JsonArray a = new JsonArray();
        for (int i = s.subjects.size() - 1; i >= 0; i--) a.add(subjectJson(r, s.subjects.get(i)));
        return with(ok(null), "result", a);
    }

    private JsonObject addSubject(Req r) {
        Rec u = actor(r);
        String name = r.p("subject");
        if (name.isEmpty()) return fail("Please enter a subject.");
        for (Rec g : s.subjects) if (g.g("subject_name").equalsIgnoreCase(name)) return fail("This subject already exists.");
        Rec g = new Rec("subject_id", s.next("subject"), "subject_name", name,
                "subject_message", r.p("subject_message"), "user_id", u.g("user_id"), "date_time", Store.now(),
                "image", r.files.containsKey("image") ? r.files.get("image") : "");
        s.subjects.add(g);
        return with(ok("Subject added successfully."), "result", subjectJson(r, g));
    }

    private JsonObject uploadImage(Req r) {
        String name = r.files.get("image");
        if (name == null) return fail("Please select an image.");
        JsonObject out = ok("Image uploaded successfully.");
        out.addProperty("image_link", r.url(name));
        return out;
    }

    // ---------------------------------------------------------------- categories and their companies

    private JsonObject categories(Req r) {
        String type = r.p("category_type");
        JsonArray a = new JsonArray();
        for (Rec c : s.categories) {
            if (type.isEmpty() || type.equals(c.g("category_type"))) {
                a.add(obj("cat_id", c.g("cat_id"), "category_name", c.g("category_name"), "category_type", c.g("category_type")));
            }
        }
        return with(ok(null), "result", a);
    }

    private JsonObject companyJson(Req r, Rec c) {
        JsonArray products = new JsonArray(), facilities = new JsonArray();
        String firstImage = "";
        for (Rec i : Store.all(s.companyItems, "company_id", c.g("company_id"))) {
            if ("1".equals(i.g("company_type"))) {
                products.add(obj("company_product_id", i.g("item_id"), "product_name", i.g("name"),
                        "product_description", i.g("description"), "product_image", r.url(i.g("image")), "company_type", "1"));
                if (firstImage.isEmpty()) firstImage = i.g("image");
            } else {
                facilities.add(obj("facility_id", i.g("item_id"), "facility_name", i.g("name"),
                        "facility_description", i.g("description"), "facility_image", r.url(i.g("image")), "company_type", "2"));
            }
        }
        return obj("company_id", c.g("company_id"), "company_name", c.g("company_name"),
                "company_description", c.g("company_description"), "company_details", c.g("company_details"),
                "company_phone", c.g("phone"), "company_url", c.g("company_url"), "company_email", c.g("email_id"),
                "company_image", r.url(firstImage), "company_user_id", c.g("user_id"), "category_id", c.g("category_id"),
                "category_type", c.g("category_type"), "member_type", c.g("member_type"),
                "upload_gst", r.url(c.g("gst")), "all_facility", facilities, "all_product", products);
    }

    private JsonObject companies(Req r) {
        String cat = r.p("category_id"), type = r.p("category_type");
        JsonArray a = new JsonArray();
        for (Rec c : s.companies) {
            boolean match = cat.isEmpty() ? type.isEmpty() || type.equals(c.g("category_type")) : cat.equals(c.g("category_id"));
            if (match) a.add(companyJson(r, c));
        }
        if (a.size() == 0) return fail("Companies are not available.");
        return with(ok(null), "result", a);
    }

    private Rec category(String id) {
        Rec cat = Store.find(s.categories, "cat_id", id);
        if (cat == null) throw new Fail("Please select a category.");
        return cat;
    }

    private static JsonArray parseArray(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (Exception ex) {
            return new JsonArray();
        }
    }

    private static String str(JsonArray a, int i, String... keys) {
        if (i >= a.size()) return "";
        JsonElement e = a.get(i);
        if (e.isJsonObject()) {
            for (String k : keys) {
                JsonElement v = e.getAsJsonObject().get(k);
                if (v != null && !v.isJsonNull()) return v.isJsonPrimitive() ? v.getAsString().trim() : v.toString();
            }
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    /** Number of file parts named prefix0, prefix1, ... (highest index + 1). */
    private static int fileCount(Req r, String prefix) {
        int n = 0;
        for (String k : r.files.keySet()) {
            if (k.startsWith(prefix) && k.substring(prefix.length()).matches("[0-9]+")) {
                n = Math.max(n, Integer.parseInt(k.substring(prefix.length())) + 1);
            }
        }
        return n;
    }

    private void addItems(Req r, Rec c, String type, String listParam, String photoPrefix, String nameKey, String descKey) {
        JsonArray list = parseArray(r.p(listParam));
        int n = Math.max(list.size(), fileCount(r, photoPrefix));
        for (int i = 0; i < n; i++) {
            String image = r.files.get(photoPrefix + i);
            s.companyItems.add(new Rec("item_id", s.next("company_item"), "company_id", c.g("company_id"),
                    "company_type", type, "name", str(list, i, nameKey, "product_name"),
                    "description", str(list, i, descKey, "product_description"), "image", image == null ? "" : image));
        }
    }

    private JsonObject addCompany(Req r) {
        Rec u = actor(r);
        if (r.p("company_name").isEmpty()) return fail("Please enter Company Name.");
        Rec cat = category(r.p("category_id"));
        Rec c = new Rec("company_id", s.next("company"), "user_id", u.g("user_id"), "category_id", cat.g("cat_id"),
                "category_type", cat.g("category_type"), "gst", r.files.containsKey("upload_gst") ? r.files.get("upload_gst") : "",
                "created_on", Store.now());
        for (String f : COMPANY_FIELDS) c.put(f, r.p(f));
        s.companies.add(c);
        addItems(r, c, "1", "add_product", "photo", "product_name", "product_description");
        addItems(r, c, "2", "add_facility", "facility_photo", "facility_name", "facility_description");
        return with(ok("Company added successfully."), "result", companyJson(r, c));
    }

    private Rec ownCompany(Req r, Rec u) {
        Rec c = Store.find(s.companies, "company_id", r.p("company_id"));
        if (c == null) throw new Fail("Company not found.");
        requireOwner(c, "user_id", u, "company");
        return c;
    }

    private JsonObject editCompany(Req r) {
        Rec c = ownCompany(r, actor(r));
        if (r.has("company_name") && r.p("company_name").isEmpty()) return fail("Please enter Company Name.");
        if (!r.p("category_id").isEmpty()) {
            Rec cat = category(r.p("category_id"));
            c.put("category_id", cat.g("cat_id"));
            c.put("category_type", cat.g("category_type"));
        }
        for (String f : COMPANY_FIELDS) if (r.has(f)) c.put(f, r.p(f));
        if (r.files.containsKey("upload_gst")) c.put("gst", r.files.get("upload_gst"));
        return with(ok("Company updated successfully."), "result", companyJson(r, c));
    }

    private Rec companyItem(Rec c, String type, String id) {
        for (Rec i : s.companyItems) {
            if (i.g("company_id").equals(c.g("company_id")) && i.g("item_id").equals(id)
                    && (type.isEmpty() || type.equals(i.g("company_type")))) return i;
        }
        throw new Fail(("2".equals(type) ? "Facility" : "Product") + " not found.");
    }

    private JsonObject editCompanyItem(Req r) {
        Rec c = ownCompany(r, actor(r));
        if (!r.p("category_id").isEmpty() && !r.p("category_id").equals(c.g("category_id"))) return fail("Company not found in this category.");
        boolean facility = "2".equals(r.p("type"));
        String prefix = facility ? "facility_" : "product_";
        Rec i = companyItem(c, facility ? "2" : "1", r.p(facility ? "facility_id" : "product_id"));
        if (r.has(prefix + "name")) {
            if (r.p(prefix + "name").isEmpty()) return fail("Please enter the name.");
            i.put("name", r.p(prefix + "name"));
        }
        if (r.has(prefix + "description")) i.put("description", r.p(prefix + "description"));
        if (r.files.containsKey("image")) i.put("image", r.files.get("image"));
        return ok((facility ? "Facility" : "Product") + " updated successfully.");
    }

    private JsonObject removeCompanyItem(Req r) {
        Rec c = ownCompany(r, actor(r));
        Rec i = companyItem(c, r.p("company_type"), r.p("facility_product_id"));
        s.companyItems.remove(i);
        return ok(("2".equals(i.g("company_type")) ? "Facility" : "Product") + " removed successfully.");
    }

    // ---------------------------------------------------------------- company profiles

    private JsonObject profileJson(Req r, Rec p, boolean withArrays) {
        JsonObject o = obj("id", p.g("id"), "user_id", p.g("user_id"));
        for (String f : PROFILE_FIELDS) o.addProperty(f, p.g(f));
        o.addProperty("image", p.g("image"));
        o.addProperty("image_path", r.url(p.g("image")));
        o.addProperty("gst", p.g("gst_or_vat_no"));
        o.addProperty("email_ver_code", "");
        o.addProperty("status", "1");
        o.addProperty("is_approved", "1");
        o.addProperty("created_time", p.g("created_time"));
        o.addProperty("modified_time", p.g("modified_time"));
        if (withArrays) addProfileArrays(o, p);
        return o;
    }

    private void addProfileArrays(JsonObject o, Rec p) {
        for (String key : PROFILE_CATEGORIES) {
            JsonArray a = new JsonArray();
            for (Rec row : Store.all(s.profileProducts, "profile_id", p.g("id"))) {
                if (key.equals(row.g("cat_key"))) {
                    a.add(obj("id", row.g("id"), "user_id", row.g("user_id"), "product_category", row.g("product_category"),
                            "product_name", row.g("product_name"), "qty", row.g("qty"), "unit", row.g("unit"),
                            "created_time", row.g("created_time"), "modified_time", row.g("created_time"), "status", "1"));
                }
            }
            o.add(key, a);
        }
    }

    private JsonObject profiles(Req r) {
        JsonObject out = ok(null);
        // no "result": the app shows its "add profile" form (a company without its own profile, or none at all)
        if (s.profiles.isEmpty() || (r.me != null && "1".equals(r.me.g("user_type")) && s.profileOf(r.me.g("user_id")) == null)) return out;
        JsonArray a = new JsonArray();
        for (Rec p : s.profiles) a.add(profileJson(r, p, true));
        return with(out, "result", a);
    }

    private JsonObject viewProfile(Req r) {
        Rec p = Store.find(s.profiles, "id", r.p("id"));
        if (p == null) p = s.profileOf(r.p("user_id"));
        if (p == null) return fail("Company profile not found.");
        JsonObject data = new JsonObject();
        data.add("company_profile_data", profileJson(r, p, false));
        addProfileArrays(data, p);
        return with(ok(null), "result", with(ok(null), "result", data));
    }

    private static String categoryKey(String category) {
        String c = category.toLowerCase(Locale.ROOT).replace('_', ' ').trim();
        if (c.startsWith("non ferrous")) return "non_ferrous_scrap";
        if (c.startsWith("non metal") || c.startsWith("non mettal")) return "non_mettalic";
        if (c.startsWith("ferrous")) return "ferrous_scrap";
        if (c.startsWith("ferro")) return "ferro_alloys";
        if (c.startsWith("coal")) return "coal_coke";
        return null;
    }

    /** The JSON values written one after another in a text, e.g. "[..][..]" or "{..},{..}{..}". */
    private static List<JsonElement> jsonValues(String text) {
        List<JsonElement> out = new ArrayList<>();
        int depth = 0, start = -1;
        boolean inString = false, escape = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (inString) {
                if (escape) escape = false;
                else if (ch == '\\') escape = true;
                else if (ch == '"') inString = false;
            } else if (ch == '"') {
                inString = true;
            } else if (ch == '[' || ch == '{') {
                if (depth++ == 0) start = i;
            } else if ((ch == ']' || ch == '}') && depth > 0 && --depth == 0) {
                try {
                    out.add(JsonParser.parseString(text.substring(start, i + 1)));
                } catch (Exception ignored) {
                }
            }
        }
        return out;
    }

    /** Rows {category, name, quantity, unit} of add_company_profile's product_category (both encodings). */
    private static List<String[]> productRows(String text) {
        List<String[]> rows = new ArrayList<>();
        List<JsonElement> values = jsonValues(text);
        JsonArray objects = new JsonArray();
        for (JsonElement v : values) {
            if (v.isJsonObject()) objects.add(v);
            else for (JsonElement e : v.getAsJsonArray()) if (e.isJsonObject()) objects.add(e);
        }
        if (objects.size() > 0) {
            for (int i = 0; i < objects.size(); i++) {
                rows.add(new String[]{str(objects, i, "product_category"), str(objects, i, "product_name"),
                        str(objects, i, "quantity", "qty"), str(objects, i, "unit")});
            }
        } else if (values.size() >= 4) {
            JsonArray cat = values.get(0).getAsJsonArray(), name = values.get(1).getAsJsonArray();
            JsonArray qty = values.get(2).getAsJsonArray(), unit = values.get(3).getAsJsonArray();
            for (int i = 0; i < cat.size(); i++) {
                rows.add(new String[]{str(cat, i), str(name, i), str(qty, i), str(unit, i)});
            }
        }
        return rows;
    }

    private JsonObject saveProfile(Req r) {
        Rec u = actor(r);
        String uid = u.g("user_id"), now = Store.now();
        Rec p = s.profileOf(uid);
        boolean created = p == null;
        if (created) {
            if (r.p("company_name").isEmpty()) return fail("Please enter Company Name.");
            p = new Rec("id", s.next("profile"), "user_id", uid, "image", "", "created_time", now);
            s.profiles.add(p);
        }
        for (String f : PROFILE_FIELDS) if (r.has(f)) p.put(f, r.p(f));
        p.put("modified_time", now);
        if (r.files.containsKey("monogram")) p.put("image", r.files.get("monogram"));
        if (r.has("product_category")) {
            s.profileProducts.removeIf(row -> row.g("user_id").equals(uid));
            for (String[] row : productRows(r.p("product_category"))) {
                String key = categoryKey(row[0]);
                if (key == null || (row[1].isEmpty() && row[2].isEmpty())) continue;
                s.profileProducts.add(new Rec("id", s.next("profile_product"), "profile_id", p.g("id"), "user_id", uid,
                        "product_category", row[0], "cat_key", key, "product_name", row[1], "qty", row[2],
                        "unit", row[3], "created_time", now));
            }
        }
        return with(ok(created ? "Company profile added successfully." : "Company profile updated successfully."),
                "result", profileJson(r, p, true));
    }

    // ---------------------------------------------------------------- ratings

    private static final String[] RATING_FIELDS = {"price", "quality", "timely_delivery", "services"};

    /** Average of the four values (each stars x 5), in stars. */
    private static double stars(Rec rating) {
        double sum = 0;
        for (String f : RATING_FIELDS) sum += Double.parseDouble(rating.g(f));
        return sum / RATING_FIELDS.length / 5;
    }

    private static String oneDecimal(double v) {
        return String.format(Locale.US, "%.1f", v);
    }

    private JsonObject ratings(Req r) {
        Rec u = actor(r);
        Rec own = s.profileOf(u.g("user_id"));
        JsonArray a = new JsonArray();
        for (Rec p : s.profiles) {
            List<Rec> given = Store.all(s.ratings, "company_id", p.g("id"));
            double sum = 0;
            Rec mine = null;
            for (Rec g : given) {
                sum += stars(g);
                if (g.g("user_id").equals(u.g("user_id"))) mine = g;
            }
            a.add(obj("company_id", p.g("id"), "company_name", p.g("company_name"),
                    "overall_rating", oneDecimal(given.isEmpty() ? 0 : sum / given.size()),
                    "total_ratings", String.valueOf(given.size()), "is_given", mine != null,
                    "price", mine == null ? "" : mine.g("price"), "quality", mine == null ? "" : mine.g("quality"),
                    "timely_delivery", mine == null ? "" : mine.g("timely_delivery"),
                    "services", mine == null ? "" : mine.g("services"),
                    "user_company_id", own == null ? "0" : own.g("id")));
        }
        return with(ok(null), "result", a);
    }

    private JsonObject addRating(Req r) {
        Rec u = actor(r);
        Rec p = Store.find(s.profiles, "id", r.p("company_id"));
        if (p == null) return fail("Company not found.");
        if (p.g("user_id").equals(u.g("user_id"))) return fail("You cannot rate your own company.");
        String[] values = new String[RATING_FIELDS.length];
        for (int i = 0; i < values.length; i++) {
            try {
                float v = r.p(RATING_FIELDS[i]).isEmpty() ? 0 : Float.parseFloat(r.p(RATING_FIELDS[i]));
                if (v < 0 || v > 25) return fail("Invalid rating value.");
                values[i] = String.valueOf(v);
            } catch (NumberFormatException e) {
                return fail("Invalid rating value.");
            }
        }
        Rec g = null;
        for (Rec x : Store.all(s.ratings, "company_id", p.g("id"))) if (x.g("user_id").equals(u.g("user_id"))) g = x;
        boolean created = g == null;
        if (created) {
            g = new Rec("id", s.next("rating"), "company_id", p.g("id"), "user_id", u.g("user_id"));
            s.ratings.add(g);
        }
        for (int i = 0; i < values.length; i++) g.put(RATING_FIELDS[i], values[i]);
        g.put("date_time", Store.now());
        return ok(created ? "Rating added successfully." : "Rating updated successfully.");
    }

    private JsonObject viewRatings(Req r) {
        JsonArray a = new JsonArray();
        List<Rec> given = Store.all(s.ratings, "company_id", r.p("company_id"));
        for (int i = given.size() - 1; i >= 0; i--) {
            Rec g = given.get(i);
            a.add(obj("overall_rating", oneDecimal(stars(g)), "user_id", g.g("user_id"), "user_name", s.userName(g.g("user_id")),
                    "date_time", g.g("date_time"), "price", g.g("price"), "quality", g.g("quality"),
                    "timely_delivery", g.g("timely_delivery"), "services", g.g("services")));
        }
        return with(ok(null), "result", a);
    }

    // ---------------------------------------------------------------- metal prices, equipment

    private JsonObject metals(Req r) {
        String type = r.p("price_type");
        JsonArray a = new JsonArray();
        for (Rec m : s.metals) {
            if (type.isEmpty() || type.equalsIgnoreCase(m.g("price_type"))) {
                a.add(obj("id", m.g("id"), "price_name", m.g("price_name"), "price_type", m.g("price_type"),
                        "image", r.url(m.g("image")), "price_description", m.g("price_description"), "status", m.g("status")));
            }
        }
        return with(ok(null), "result", a);
    }

    private JsonObject equipment(Req r) {
        String uid = r.me != null ? r.me.g("user_id") : r.p("user_id");
        JsonArray a = new JsonArray();
        int mine = 0;
        for (int i = s.equipment.size() - 1; i >= 0; i--) {
            Rec e = s.equipment.get(i);
            Rec u = s.user(e.g("user_id"));
            if (e.g("user_id").equals(uid)) mine++;
            a.add(obj("id", e.g("id"), "user_id", e.g("user_id"), "user_type", e.g("user_type"),
                    "company_name", e.g("company_name"), "product_name", e.g("product_name"),
                    "specification", e.g("specification"), "applications", e.g("applications"),
                    "youtube_link", e.g("youtube_link"), "image", r.url(e.g("image")), "posted_date", e.g("posted_date"),
                    "lo_user_phone", u == null ? "" : u.g("phone_code") + u.g("mobile"), "lo_user_email_id", u == null ? "" : u.g("email")));
        }
        JsonObject out = ok(null);
        out.addProperty("user_list_count", mine);
        return with(out, "result", a);
    }

    private JsonObject saveEquipment(Req r) {
        Rec u = actor(r);
        Rec e;
        boolean created = r.p("equipment_id").isEmpty();
        if (created) {
            if (r.p("product_name").isEmpty()) return fail("Please enter Product Name.");
            e = new Rec("id", s.next("equipment"), "user_id", u.g("user_id"), "user_type", u.g("user_type"), "image", "");
            for (String f : EQUIPMENT_FIELDS) e.put(f, r.p(f));
            s.equipment.add(e);
        } else {
            e = Store.find(s.equipment, "id", r.p("equipment_id"));
            if (e == null) return fail("Equipment not found.");
            requireOwner(e, "user_id", u, "equipment");
            if (r.has("product_name") && r.p("product_name").isEmpty()) return fail("Please enter Product Name.");
            for (String f : EQUIPMENT_FIELDS) if (r.has(f)) e.put(f, r.p(f));
        }
        if (r.files.containsKey("image")) e.put("image", r.files.get("image"));
        e.put("posted_date", Store.now());
        return ok(created ? "Equipment added successfully." : "Equipment updated successfully.");
    }

    private JsonObject deleteEquipment(Req r) {
        Rec u = actor(r);
        Rec e = Store.find(s.equipment, "id", r.p("equipment_id"));
        if (e == null) return fail("Equipment not found.");
        requireOwner(e, "user_id", u, "equipment");
        s.equipment.remove(e);
        return ok("Equipment deleted successfully.");
    }

    // ---------------------------------------------------------------- jobs: resumes and vacancies

    private JsonObject candidateJson(Req r, Rec c) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : c.entrySet()) if (!e.getKey().equals("document")) o.addProperty(e.getKey(), e.getValue());
        String doc = c.g("document");
        o.addProperty("documents", doc);
        o.addProperty("document_path", doc.isEmpty() ? "" : r.base + "/uploads/");
        o.addProperty("extension", doc.contains(".") ? doc.substring(doc.lastIndexOf('.') + 1) : "");
        o.addProperty("document_link", r.url(doc));
        return o;
    }

    private JsonObject candidates(Req r) {
        String uid = r.p("user_id").isEmpty() && r.me != null ? r.me.g("user_id") : r.p("user_id");
        JsonArray mine = new JsonArray(), all = new JsonArray();
        for (int i = s.candidates.size() - 1; i >= 0; i--) {
            Rec c = s.candidates.get(i);
            all.add(candidateJson(r, c));
            if (c.g("lo_user_id").equals(uid)) mine.add(candidateJson(r, c));
        }
        JsonObject result = new JsonObject();
        result.add("my_details", mine);
        result.add("all_candidates", all);
        return with(ok(null), "result", result);
    }

    private JsonObject saveCandidate(Req r) {
        Rec u = actor(r);
        String id = r.p("candidate_id");
        Rec c = id.isEmpty() ? s.resumeOf(u.g("user_id")) : Store.find(s.candidates, "lo_candidate_id", id);
        if (!id.isEmpty() && c == null) return fail("Profile not found.");
        boolean created = c == null;
        if (created) {
            for (String[] f : CANDIDATE_FIELDS) {
                if (r.p(f[0]).isEmpty() && !f[0].equals("job_description")) return fail("Please fill in all the fields.");
            }
            c = new Rec("lo_candidate_id", s.next("candidate"), "lo_user_id", u.g("user_id"), "lo_user_type", u.g("user_type"),
                    "lo_candidate_status", "1", "created_on", Store.now(), "state_id", "", "country_id", "",
                    "area", "", "state_name", "", "country_name", u.g("country_name"), "document", "");
            s.candidates.add(c);
        } else {
            requireOwner(c, "lo_user_id", u, "profile");
        }
        for (String[] f : CANDIDATE_FIELDS) if (created || r.has(f[0])) c.put(f[1], r.p(f[0]));
        if (r.files.containsKey("user_document")) c.put("document", r.files.get("user_document"));
        String message = created ? "Profile added successfully." : "Profile updated successfully.";
        JsonArray details = new JsonArray();
        details.add(candidateJson(r, c));
        return with(ok(message), "result", obj("message", message, "candidate_details", details));
    }

    private JsonObject states(Req r) {
        JsonArray a = new JsonArray();
        for (Rec st : Store.all(s.states, "country_id", r.p("country_id"))) {
            a.add(obj("state_id", Integer.parseInt(st.g("state_id")), "country_id", Integer.parseInt(st.g("country_id")),
                    "name", st.g("name")));
        }
        return with(ok(null), "result", a);
    }

    private JsonObject vacancyJson(Rec v) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : v.entrySet()) o.addProperty(e.getKey(), e.getValue());
        Rec country = Store.find(s.countries, "country_id", v.g("country_id"));
        if (country != null) {   // no country_name for "Others": the app shows "OUT OF INDIA"
            o.addProperty("country_name", country.g("name").toUpperCase(Locale.ROOT));
            o.addProperty("countryName", country.g("name").toUpperCase(Locale.ROOT));
        }
        Rec state = Store.find(s.states, "state_id", v.g("state_id"));
        o.addProperty("state_name", state == null ? "" : state.g("name"));
        o.addProperty("stateName", state == null ? "" : state.g("name"));
        return o;
    }

    private JsonObject vacancies(Req r) {
        JsonArray a = new JsonArray();
        for (int i = s.vacancies.size() - 1; i >= 0; i--) a.add(vacancyJson(s.vacancies.get(i)));
        return with(ok(null), "result", a);
    }

    private JsonObject saveVacancy(Req r) {
        Rec u = actor(r);
        Rec v;
        boolean created = r.route.equals("saveVacancy");
        if (created) {
            if (r.p("name").isEmpty() || r.p("post").isEmpty() || r.p("email").isEmpty()) {
                return fail("Please fill in all the fields.");
            }
            v = new Rec("vacancy_id", "", "user_id", u.g("user_id"), "created_on", Store.now());
        } else {
            v = Store.find(s.vacancies, "vacancy_id", r.pathId.isEmpty() ? r.p("vacancy_id_edit") : r.pathId);
            if (v == null) return fail("Vacancy not found.");
            requireOwner(v, "user_id", u, "vacancies");
        }
        if (r.has("country_id")) {
            String country = r.p("country_id");
            Rec known = Store.find(s.countries, "country_id", country);
            if (known == null && !country.equalsIgnoreCase("others")) return fail("Please select country.");
            boolean needsState = known != null && !Store.all(s.states, "country_id", country).isEmpty();
            Rec state = Store.find(s.states, "state_id", r.p("state_id"));
            if (needsState && (state == null || !state.g("country_id").equals(country))) return fail("Please select a state.");
            v.put("country_id", country);
            v.put("state_id", needsState ? state.g("state_id") : "");
        }
        for (String[] f : VACANCY_FIELDS) if (created || r.has(f[0])) v.put(f[1], r.p(f[0]));
        if (created) {
            v.put("vacancy_id", s.next("vacancy"));
            s.vacancies.add(v);
        }
        return ok(created ? "Vacancy added successfully." : "Vacancy updated successfully.");
    }

    private JsonObject deleteVacancy(Req r) {
        Rec u = actor(r);
        String id = r.p("vacancy_id_delete").isEmpty() ? r.p("vacancy_id") : r.p("vacancy_id_delete");
        Rec v = Store.find(s.vacancies, "vacancy_id", id);
        if (v == null) return fail("Vacancy not found.");
        requireOwner(v, "user_id", u, "vacancies");
        s.vacancies.remove(v);
        return ok("Vacancy deleted successfully.");
    }

    // ---------------------------------------------------------------- JSON helpers

    private JsonObject list(List<Rec> records, String... keys) {
        JsonArray a = new JsonArray();
        for (Rec rec : records) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, rec.g(k));
            a.add(o);
        }
        return with(ok(null), "result", a);
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, Object value) {
        return add(o, key, value);
    }

    /** Builds an object from key, value pairs (null values become ""). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) add(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject add(JsonObject o, String key, Object v) {
        if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else o.addProperty(key, v == null ? "" : v.toString());
        return o;
    }
}
