/*
 * Part of the stand-in for the app's ordering backend (see Backend): bills and purchases, promo
 * codes, delivery, payments and saved cards, stamp cards. Payments stay unpaid unless a test calls
 * Backend.markPaid; cash on collect needs no payment.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.*;

final class Orders {
    static final Object NONE = new Object();

    static Object route(Req r) {
        JsonObject b = r.body;
        if (r.at("POST", B + "/purchases/checkBill")) return bill(live(r.g[1]), r.user, b, false);
        if (r.at("POST", B + "/purchases")) return checkout(r.signedIn(), r.g[1], b);
        if (r.at("GET", B + "/purchases(/all)?/lookup/start/(\\d+)/limit/(\\d+)")) {
            JsonArray mine = a(r.signedIn(), "purchases"), list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--)
                if (r.g[2] != null || r.g[1].equals(s(mine.get(i).getAsJsonObject(), "businessId"))) list.add(mine.get(i));
            JsonArray page = new JsonArray();
            for (int i = Integer.parseInt(r.g[3]); i < list.size() && page.size() < Integer.parseInt(r.g[4]); i++) page.add(list.get(i));
            return obj("purchases", page);
        }
        if (r.at("DELETE", B + "/purchases/([^/]+)/?")) {
            JsonObject p = purchase(r.signedIn(), r.g[2]);
            if (!"TEMPORARY".equals(s(p, "purchaseStatus"))) throw fail(409, "E5002", "Only an unpaid order can be removed");
            a(r.user, "purchases").remove(p);
            p.addProperty("purchaseStatus", "VOID");
            return p;
        }
        if (r.at("GET", B + "/purchases/([^/]+)/payments/([a-z-]+)/init")) return window(r.g[1], r.g[2], r.g[3]);
        if (r.at("*", B + "/purchases/([^/]+)/payments/([a-z-]+)/(init|complete|validate|record|pay|store)"))
            return pay(r, r.g[1], purchase(r.signedIn(), r.g[2]), r.g[3], r.g[4]);
        if (r.at("GET", B + "/payments/card-on-file")) return obj("cardStore", a(r.signedIn(), "cards"));
        if (r.at("POST", B + "/promoCodes/reserve")) return reservePromo(r.signedIn(), b);
        if (r.at("DELETE", B + "/promoCodes/reserve/([^/]+)")) {
            JsonObject res = o(m(db, "promoReservations"), r.g[2]);
            if (res == null || !s(r.signedIn(), "username").equals(s(res, "user"))) throw fail(404, "EAP0103", "No such promo reservation");
            m(db, "promoReservations").remove(r.g[2]);
            return null;
        }
        if (r.at("POST", B + "/purchases/delivery/quotations")) {
            view(r.g[1]);
            JsonObject ad = o(b, "address");
            if (blank(s(ad, "line1")) || blank(s(ad, "country"))) throw fail(400, "E15002", "The address is not valid");
            return obj("deliveryChargesQuotations", quotes(ad, a(b, "purchases")));
        }
        if (r.at("POST", B + "/purchases/checkLocation")) {
            JsonObject st = view(r.g[1]);
            String city = s(b, "city"), zip = s(b, "zip"), state = s(b, "state");
            if (blank(s(b, "line1")) || blank(city) && blank(zip)) throw fail(400, "E15002", "The address is not valid");
            if (!blank(s(b, "country")) && !s(b, "country").equalsIgnoreCase(s(st, "country")))
                throw fail(400, "E15003", "The address is out of our delivery range");
            for (JsonObject area : each(a(o(st, "deliverySettings"), "deliverySupportedAreas")))
                if ((s(area, "locality").equalsIgnoreCase(city) || s(area, "locality").equalsIgnoreCase(zip))
                        && (blank(state) || blank(s(area, "state")) || state.equalsIgnoreCase(s(area, "state"))))
                    return obj("deliveryAreaId", s(area, "deliveryAreaId"));
            throw fail(400, "E15003", "The address is out of our delivery range");
        }
        return NONE;
    }

    // ---- bills and purchases ----

    /**
     * Prices the cart from the catalogue: variant (promotional while valid) plus add-ons, times
     * quantity; then the business discount, promo reduction, tax, service charge, delivery
     * (area charge or the accepted quotation, priced again here) and tip.
     */
    static JsonObject bill(JsonObject st, JsonObject u, JsonObject b, boolean deliver) {
        JsonArray entries = new JsonArray(), lacking = new JsonArray();
        Map<String, Integer> want = new HashMap<>();
        double sub = 0, productTax = 0;
        if (a(b, "purchases").isEmpty()) throw fail(400, "E3001", "The cart is empty");
        for (JsonObject it : each(a(b, "purchases"))) {
            JsonObject p = product(s(it, "productId"));
            if (p == null) throw fail(404, "E3001", "Product not found: " + s(it, "productId"));
            int qty = (int) d(it, "quantity");
            if (!bool(p, "activeForOrderAhead") || qty < 1) throw fail(400, "E3004", "Product not available: " + s(p, "name"));
            JsonObject v = variant(p, s(it, "variantId"));
            if (v == null) throw fail(404, "E3002", "Variant not found: " + s(it, "variantId"));
            double price = valid(o(v, "promotionalPrice")) ? d(o(v, "promotionalPrice"), "amount") : d(o(v, "price"), "amount"), unit = price;
            JsonArray ids = a(it, "addOnSubTypeIds"), addOns = new JsonArray();
            for (JsonObject g : each(a(p, "addOns"))) {
                int n = 0;
                for (JsonObject t : each(a(g, "types")))
                    for (JsonObject st2 : each(a(t, "subTypes")))
                        if (ids.contains(st2.get("sku"))) {
                            n++;
                            unit += d(o(st2, "price"), "amount");
                            addOns.add(obj("addOnName", s(g, "name"), "addOnTypeName", s(t, "name"), "addOnSubTypeName", s(st2, "name"),
                                    "addOnSubTypeId", s(st2, "sku"), "addOnPrice", d(o(st2, "price"), "amount")));
                        }
                if (bool(g, "mandatory") && n == 0 || d(g, "maxSelectionsAllowed") > 0 && n > d(g, "maxSelectionsAllowed"))
                    throw fail(400, "E3003", "Choose the add-ons of " + s(p, "name") + " again: " + s(g, "name"));
            }
            if (addOns.size() != ids.size()) throw fail(404, "E3003", "Add-on not found for " + s(p, "name"));
            if (v.has("stock") && want.merge(s(v, "sku"), qty, Integer::sum) > d(v, "stock"))
                lacking.add(obj("type", "PRODUCT_STOCK_INSUFFICIENT", "correlationId", s(p, "productId") + "|" + s(v, "sku")));
            double line = r2(unit * qty);
            sub += line;
            productTax += line * d(p, "taxPercentage") / 100;
            entries.add(obj("productId", s(p, "productId"), "productName", s(p, "name"), "variantId", s(v, "sku"), "variantName", s(v, "name"),
                    "variantPrice", price, "itemPrice", line, "count", qty, "addOns", addOns, "redeemable", false));
        }
        if (!lacking.isEmpty()) {
            Fail f = fail(409, "E3006", "Some items are out of stock");
            f.body.add("errorMessages", lacking);
            throw f;
        }
        double discP = d(st, "discountPercentage"), disc = r2(sub * discP / 100), promoAmt = 0;
        JsonObject promo = null;
        if (s(b, "promoReservationId") != null) {
            JsonObject res = o(m(db, "promoReservations"), s(b, "promoReservationId"));
            if (res == null || u == null || !s(u, "username").equals(s(res, "user")))
                throw fail(404, "EAP0103", "The promo code reservation is not valid");
            double pct = d(find(a(db, "promoCodes"), "code", s(res, "code")), "reductionPercentage");
            promoAmt = r2((sub - disc) * pct / 100);
            promo = obj("code", s(res, "code"), "percentage", pct, "amount", promoAmt, "reservationId", s(b, "promoReservationId"));
        }
        double after = sub - disc - promoAmt, share = sub > 0 ? after / sub : 0, taxP = d(st, "taxPercentage");
        double tax = r2((sub * taxP / 100 + productTax) * share), svcP = d(st, "serviceChargePercentage"), svc = r2(after * svcP / 100);
        JsonObject di = o(b, "deliveryInfo");
        double del = 0;
        if (di == null && deliver) throw fail(400, "E4001", "Delivery area not found");
        if (di != null) {
            di = di.deepCopy();
            JsonObject q = o(di, "acceptedDeliveryChargeQuotation");
            if (q != null) {
                JsonObject sq = find(quotes(o(di, "deliveryAddress"), a(b, "purchases")), "id", s(q, "id"));
                if (sq == null) throw fail(404, "E4001", "The delivery quotation is not available for this address");
                di.add("acceptedDeliveryChargeQuotation", sq);
                del = d(sq, "amount");
            } else if (s(di, "deliveryArea") != null || deliver) {
                JsonObject area = find(a(o(st, "deliverySettings"), "deliverySupportedAreas"), "deliveryAreaId", s(di, "deliveryArea"));
                if (area == null) throw fail(404, "E4001", "Delivery area not found");
                if (deliver && sub < d(area, "minOrderAmount"))
                    throw fail(400, "E4002", "The minimum order for this area is " + d(area, "minOrderAmount"));
                del = d(area, "deliveryCharge");
            }
        }
        double tip = Math.max(0, r2(d(b, "tipAmount")));
        return obj("purchaseEntries", entries, "subTotalAmount", r2(sub), "discount", obj("amount", disc, "percentage", discP), "promo", promo,
                "tax", obj("amount", tax, "percentage", taxP, "taxTypes", tax == 0 ? "NO_TAX" : productTax == 0 ? "BUSINESS_TAX_ONLY"
                        : taxP == 0 ? "PRODUCT_TAX_ONLY" : "BUSINESS_AND_PRODUCT_TAX"),
                "serviceCharge", obj("amount", svc, "percentage", svcP), "deliveryCharge", obj("amount", del), "deliveryInfo", di,
                "tip", obj("amount", tip), "currency", o(st, "currency"), "totalAmount", r2(after + tax + svc + del + tip));
    }

    static JsonObject checkout(JsonObject u, String storeId, JsonObject b) {
        JsonObject st = live(storeId);
        String cm = s(b, "collectionMethod"), pm = s(b, "paymentMethod");
        if (u.has("oauth") && (blank(s(u, "email")) || blank(s(u, "msisdn")))) throw fail(400, "E1121", "Please complete your profile");
        if ("DELIVER".equals(cm) ? !bool(st, "deliverySupported") : !"PICK_UP".equals(cm) || !bool(st, "pickUpSupported"))
            throw fail(400, "E3101", "This store does not offer " + cm);
        if (!"PAY_NOW".equals(pm) && !("CASH_ON_COLLECT".equals(pm) && bool(st, "cashOnCollectEnabled")))
            throw fail(400, "E3102", "This store does not take " + pm);
        JsonObject p = bill(st, u, b, "DELIVER".equals(cm));
        JsonArray rewards = new JsonArray();
        for (JsonElement id : a(b, "stampCardReservationIds")) {
            JsonObject card = find(a(u, "stampCards"), "reserveId", id.getAsString());
            if (card == null || !"RESERVE".equals(s(card, "status"))) throw fail(404, "ESC1003", "The reward reservation is not valid");
            rewards.add(obj("campaign", card, "purchaseEntries", a(card, "rewardEntries")));
        }
        String trx = UUID.randomUUID().toString();
        p.addProperty("transactionId", trx);
        p.add("purchaseDate", new JsonPrimitive(now()));
        for (String k : new String[]{"externalTransactionId", "additionalComments", "client", "stampCardReservationIds"})
            if (b.has(k)) p.add(k, b.get(k));
        if (!"DELIVER".equals(cm)) p.add("collectionInfo", m(b, "collectionInfo"));
        p.add("rewards", rewards);
        p.addProperty("businessId", storeId);
        p.addProperty("collectionMethod", cm);
        p.addProperty("paymentMethod", pm);
        p.addProperty("paymentStatus", "PAYMENT_PENDING");
        p.addProperty("purchaseStatus", "TEMPORARY");
        a(u, "purchases").add(p);
        lastTransactionId = trx;
        if ("CASH_ON_COLLECT".equals(pm)) confirm(u, p);
        return p;
    }

    /** A placed (cash) or paid order: stock, promo and rewards are used up, stamps earned, the order accepted. */
    static void confirm(JsonObject u, JsonObject p) {
        for (JsonObject e : each(a(p, "purchaseEntries"))) {
            JsonObject v = variant(product(s(e, "productId")), s(e, "variantId"));
            if (v != null && v.has("stock")) v.addProperty("stock", (int) (d(v, "stock") - d(e, "count")));
        }
        JsonObject promo = o(p, "promo");
        if (promo != null) {
            a(find(a(db, "promoCodes"), "code", s(promo, "code")), "usedBy").add(s(u, "username"));
            m(db, "promoReservations").remove(s(promo, "reservationId"));
        }
        for (JsonElement id : a(p, "stampCardReservationIds")) {
            JsonObject card = find(a(u, "stampCards"), "reserveId", id.getAsString());
            if (card != null) card.addProperty("status", "REDEEMED");
        }
        for (JsonObject c : each(a(db, "campaigns"))) {
            if (!"ACTIVE".equals(s(c, "status"))) continue;
            int n = 0;
            for (JsonObject e : each(a(p, "purchaseEntries"))) if (a(c, "eligibleProductIds").contains(e.get("productId"))) n += (int) d(e, "count");
            for (; n > 0; n--) {
                JsonObject card = null;
                for (JsonObject k : each(a(u, "stampCards")))
                    if ("ONGOING".equals(s(k, "status")) && s(c, "id").equals(s(k, "campaignId"))) card = k;
                if (card == null) a(u, "stampCards").add(card = obj("id", "card-" + id8(), "customerId", s(u, "username"),
                        "campaignId", s(c, "id"), "campaignTitle", s(c, "title"), "campaignBanner", s(c, "bannerImageUrl"),
                        "milestone", c.get("milestone"), "status", "ONGOING", "pendingItems", new JsonArray(), "completedEvents", new JsonArray()));
                a(card, "completedEvents").add(obj("count", 1));
                if (a(card, "completedEvents").size() >= d(c, "milestone")) card.addProperty("status", "REDEEMABLE");
            }
        }
        p.addProperty("purchaseStatus", "ACCEPTED");
        notify(u, p, "ACCEPTED");
    }

    static void notify(JsonObject u, JsonObject p, String status) {
        a(u, "inbox").add(obj("messageId", ++seq, "message", "Your order #" + s(p, "transactionId").substring(0, 8) + " is "
                + status.toLowerCase(), "event", "SALES_ORDER_" + status, "correlationId", s(p, "transactionId"), "receivedDate", now()));
    }

    static JsonObject purchase(JsonObject u, String trx) {
        JsonObject p = find(a(u, "purchases"), "transactionId", trx);
        if (p == null) throw fail(404, "E5001", "Order not found");
        return p;
    }

    static JsonObject variant(JsonObject p, String sku) {
        return find(a(o(p, "variants"), "types"), "sku", sku);
    }

    // ---- promo codes and delivery ----

    static JsonObject reservePromo(JsonObject u, JsonObject b) {
        JsonObject c = find(a(db, "promoCodes"), "code", s(b, "promoCode"));
        if (c == null) throw fail(404, "EAP0103", "This promo code is not valid");
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        if (now.isBefore(LocalDateTime.parse(s(c, "startDate")))) throw fail(400, "EAP0105", "This promo code has not started yet");
        if (now.isAfter(LocalDateTime.parse(s(c, "expiryDate")))) throw fail(400, "EAP0104", "This promo code has expired");
        if (a(c, "usedBy").contains(new JsonPrimitive(s(u, "username")))) throw fail(409, "EAP0101", "You have already used this promo code");
        if (c.has("maxUses") && a(c, "usedBy").size() >= d(c, "maxUses")) throw fail(409, "EAP0106", "This promo code is no longer available");
        if (d(b, "amount") < d(c, "minOrderAmount")) throw fail(400, "EAP0112", "The minimum order for this code is " + d(c, "minOrderAmount"));
        String id = UUID.randomUUID().toString();
        m(db, "promoReservations").add(id, obj("code", s(c, "code"), "user", s(u, "username"), "amount", d(b, "amount")));
        return obj("transactionId", id, "reductionPercentage", d(c, "reductionPercentage"));
    }

    /** The quotations that serve the address's country, priced for the number of items. */
    static JsonArray quotes(JsonObject address, JsonArray items) {
        int n = 0;
        for (JsonObject it : each(items)) n += (int) d(it, "quantity");
        JsonArray out = new JsonArray();
        for (JsonObject q : each(a(db, "deliveryQuotations")))
            if (!q.has("countries") || a(q, "countries").contains(new JsonPrimitive(String.valueOf(s(address, "country")).toUpperCase())))
                out.add(obj("id", s(q, "id"), "displayName", s(q, "displayName"), "amount", r2(d(q, "amount") + d(q, "perItem") * n)));
        return out;
    }

    // ---- payments ----

    static String returnUrl(String store, JsonObject p) {
        String gw = s(p, "gateway"), url = base + "/business/" + store + "/purchases/" + s(p, "transactionId") + "/payments/" + gw;
        return url + (gw.equals("tap") ? "/validate?refId=" + s(p, "paymentRef") : gw.equals("creditcall") ? "/validate"
                : gw.equals("apriva") ? "/complete?reqid=" + s(p, "paymentRef") : "/complete");
    }

    /** The hosted payment page: it takes no card, its only link hands back to the app at the return URL. */
    static String window(String store, String trx, String gw) {
        JsonObject p = null;
        for (JsonObject u : each(a(db, "users"))) if (p == null) p = find(a(u, "purchases"), "transactionId", trx);
        if (p == null) throw fail(404, "E5001", "Order not found");
        if (!p.has("paymentRef")) p.addProperty("paymentRef", id8());
        p.addProperty("gateway", gw);
        return "<!DOCTYPE html><html><body><h3>Payment (" + gw + ")</h3><p>Order #" + trx.substring(0, 8) + ": "
                + s(o(p, "currency"), "symbol") + String.format("%.2f", d(p, "totalAmount"))
                + "</p><a id=\"return\" href=\"" + returnUrl(store, p) + "\">Return to the app</a></body></html>";
    }

    static Object pay(Req r, String store, JsonObject p, String gw, String step) {
        JsonObject u = r.user;
        boolean paid = "PAID_FULLY".equals(s(p, "paymentStatus"));
        switch (step) {
            case "init":
                if (paid) throw fail(409, "E6023", "This order is already paid");
                p.addProperty("gateway", gw);
                p.addProperty("paymentRef", id8());
                return obj("paymentUrl", base + "/business/" + store + "/purchases/" + s(p, "transactionId") + "/payments/" + gw + "/init");
            case "record":
                p.addProperty("paymentKey", s(r.body, "paymentKey"));
                return paid ? obj("transactionId", s(p, "transactionId"), "payment", obj("payerId", s(u, "email"), "paymentChannel", "PAYPAL"))
                        : obj("code", "E6031", "message", "The PayPal payment is not confirmed");
            case "pay":
                if (find(a(u, "cards"), "cardId", s(r.body, "cardId")) == null || !paid) throw fail(402, "E6204", "The card payment failed");
                return p;
            case "store":
                if (!paid || s(p, "gateway") == null) throw fail(400, "E6202", "This order was not paid by card");
                if (find(a(u, "cards"), "gatewayProviderId", s(p, "gateway")) != null) throw fail(409, "E6203", "This card is already saved");
                JsonObject card = obj("cardId", "card-" + id8(), "gatewayProviderId", s(p, "gateway"), "processor", s(p, "gateway"),
                        "maskedCardNumber", String.format("xxxx-xxxx-xxxx-%04d", Backend.RND.nextInt(10000)));
                a(u, "cards").add(card);
                return card;
            default:
                String ref = r.q.containsKey("reqid") ? r.q.get("reqid") : r.q.get("refId");
                if (!paid || ref != null && !ref.equals(s(p, "paymentRef")))
                    throw fail(402, gw.equals("paycorp") ? "E6011" : gw.equals("tap") ? "ET2001" : gw.equals("dtp") ? "EDTP2101" : "E6022",
                            "The payment was not completed");
                return obj("transactionId", s(p, "transactionId"), "paymentStatus", s(p, "paymentStatus"), "purchaseStatus", s(p, "purchaseStatus"));
        }
    }

    // ---- stamp cards ----

    static JsonObject rewards(JsonObject u) {
        JsonArray campaigns = new JsonArray();
        for (JsonObject c : each(a(db, "campaigns"))) {
            JsonObject x = c.deepCopy();
            JsonArray items = new JsonArray(), groups = new JsonArray();
            for (JsonElement id : a(c, "eligibleProductIds")) items.add(obj("itemId", id, "product", detail(product(id.getAsString()))));
            x.add("eligibleItems", obj("milestone", c.get("milestone"), "products", items));
            for (JsonObject g : each(a(c, "rewardItems"))) {
                JsonObject gg = g.deepCopy();
                JsonArray ps = new JsonArray();
                for (JsonElement id : a(g, "productIds")) ps.add(detail(product(id.getAsString())));
                gg.add("products", ps);
                groups.add(gg);
            }
            x.add("rewardItems", groups);
            campaigns.add(x);
        }
        if (u == null) return obj("campaigns", campaigns);
        JsonArray going = new JsonArray(), redeemable = new JsonArray(), archived = new JsonArray();
        for (JsonObject k : each(a(u, "stampCards")))
            ("ONGOING".equals(s(k, "status")) ? going : "REDEEMED".equals(s(k, "status")) ? archived : redeemable).add(k);
        return obj("campaigns", campaigns, "stampCards", obj("id", "cards-" + s(u, "username"), "customerId", s(u, "username"),
                "onGoingCards", going, "redeemableCards", redeemable, "archivedCards", archived));
    }

    static JsonObject reserveStamps(JsonObject u, JsonObject b) {
        JsonObject card = find(a(u, "stampCards"), "id", s(b, "stampCardId"));
        if (card == null || !"REDEEMABLE".equals(s(card, "status"))) throw fail(404, "ESC1001", "No redeemable stamp card with that id");
        JsonObject c = find(a(db, "campaigns"), "id", s(card, "campaignId"));
        JsonArray entries = new JsonArray();
        for (JsonObject rw : each(a(b, "rewards"))) {
            JsonObject g = find(a(c, "rewardItems"), "groupId", s(rw, "groupId"));
            if (g == null || a(rw, "items").size() > d(g, "count")) throw fail(400, "ESC1002", "That reward choice is not offered");
            for (JsonObject it : each(a(rw, "items"))) {
                JsonObject p = product(s(it, "productId")), v = variant(p, s(it, "variantId"));
                if (v == null || !a(g, "productIds").contains(it.get("productId"))) throw fail(400, "ESC1002", "That reward choice is not offered");
                entries.add(obj("productId", s(p, "productId"), "productName", s(p, "name"), "variantId", s(v, "sku"), "variantName", s(v, "name"),
                        "variantPrice", 0, "itemPrice", 0, "count", 1, "addOns", new JsonArray(), "redeemable", true));
            }
        }
        if (entries.isEmpty()) throw fail(400, "ESC1002", "Choose a reward");
        String id = UUID.randomUUID().toString();
        card.addProperty("status", "RESERVE");
        card.addProperty("reserveId", id);
        card.add("rewardEntries", entries);
        return obj("reserveId", id, "campaign",
                obj("id", s(c, "id"), "name", s(c, "name"), "title", s(c, "title"), "bannerImageUrl", s(c, "bannerImageUrl")));
    }

    static JsonObject cancelStamps(JsonObject u, String reserveId) {
        JsonObject card = find(a(u, "stampCards"), "reserveId", reserveId);
        if (card == null || !"RESERVE".equals(s(card, "status"))) throw fail(404, "ESC1003", "No such reward reservation");
        card.addProperty("status", "REDEEMABLE");
        card.remove("reserveId");
        card.remove("rewardEntries");
        return obj("reserveId", reserveId);
    }
}
