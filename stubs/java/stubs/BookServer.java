// Test stand-in for the app's remote APIBOOK server and for the Google Books volumes search:
// a small HTTPS server that works on in-memory state loaded from a seed JSON file (stubs/seed.json).
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BookServer {
    // --- State (the field names of Member, Book and ShareRequest are those of seed.json) ---
    static final class Member { String id, nom, mail, password, departement, date, token, image, bibliotheque; }
    static final class Book { String id, title, authors, publisher, publishedDate, description, isbn, image; Boolean cover; }
    static final class ShareRequest { String from, to, date; }
    record Review(String user, String book, String date, String text, long seq) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Member> members = new ArrayList<>();
    private static final Map<String, Book> books = new LinkedHashMap<>();      // every known book, by id
    private static final Set<String> catalogue = new LinkedHashSet<>();        // ids the volumes search can find
    private static final Map<String, Set<String>> clubs = new HashMap<>();     // reader id -> ids in their club
    private static final Map<String, List<String>> libraries = new HashMap<>(); // library id -> book ids, as added
    private static final List<Review> reviews = new ArrayList<>();
    private static final List<ShareRequest> shareRequests = new ArrayList<>();
    private static long nextSeq = 0;
    private static final List<String> accessLog = Collections.synchronizedList(new ArrayList<>()); // "METHOD /path?query", as received

    /** An answer with an HTTP error status and a {"message": ...} body. */
    static final class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    /** The request lines received so far, as a web server's access log keeps them (the body is not logged). */
    public static List<String> accessLog() { return accessLog; }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; the guard is a system property so that it also holds across class loaders. */
    public static synchronized void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("stubs.started") != null) return;
            try {
                loadSeed(Path.of(System.getProperty("stub.seed", "stubs/seed.json")));
                char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) { ks.load(in, pass); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS"); // default provider: Conscrypt under Robolectric
                ssl.init(kmf.getKeyManagers(), null, null);
                int port = Integer.parseInt(System.getProperty("stub.port", "443"));
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "book-stub");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/", BookServer::handle);
                // The dispatcher thread inherits the daemon flag of the thread that starts the server.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.setProperty("stubs.started", "true");
            } catch (Exception e) {
                throw new IllegalStateException("Book stub server could not start", e);
            }
        }
    }

    private static void loadSeed(Path file) throws Exception {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) { seed = GSON.fromJson(r, JsonObject.class); }
        String coverUrl = seed.get("coverUrl").getAsString();
        members.addAll(GSON.fromJson(seed.get("readers"), new TypeToken<List<Member>>() {}.getType()));
        List<Book> seedBooks = GSON.fromJson(seed.get("books"), new TypeToken<List<Book>>() {}.getType());
        for (Book b : seedBooks) {
            if (b.cover == null || b.cover) b.image = String.format(coverUrl, b.id);
            books.put(b.id, b);
            catalogue.add(b.id);
        }
        Map<String, List<String>> seedClubs = GSON.fromJson(seed.get("clubs"), new TypeToken<Map<String, List<String>>>() {}.getType());
        seedClubs.forEach((id, friends) -> clubs.put(id, new LinkedHashSet<>(friends)));
        Map<String, List<String>> seedLibraries = GSON.fromJson(seed.get("libraries"), new TypeToken<Map<String, List<String>>>() {}.getType());
        seedLibraries.forEach((id, ids) -> libraries.put(id, new ArrayList<>(ids)));
        List<List<String>> rows = GSON.fromJson(seed.get("reviews"), new TypeToken<List<List<String>>>() {}.getType());
        for (List<String> row : rows) reviews.add(new Review(row.get(0), row.get(1), row.get(2), row.get(3), nextSeq++));
        shareRequests.addAll(GSON.fromJson(seed.get("shareRequests"), new TypeToken<List<ShareRequest>>() {}.getType()));
    }

    // --- HTTP plumbing ---
    private static void handle(HttpExchange ex) {
        int status = 200;
        Object answer;
        accessLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    p.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            answer = route(ex.getRequestURI().getPath(), p);
        } catch (HttpError e) {
            status = e.status;
            answer = Map.of("message", e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = Map.of("message", String.valueOf(e));
        }
        try (ex) {
            byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> p = new HashMap<>();
        if (s == null || s.isEmpty()) return p;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static synchronized Object route(String path, Map<String, String> p) {
        if (path.equals("/books/v1/volumes") || path.equals("/books/v1/volumes/")) return volumes(p);
        if (!path.startsWith("/APIBOOK/")) throw new HttpError(404, "Not found");
        return switch (path.substring("/APIBOOK/".length())) {
            case "login.php" -> login(p);
            case "register.php" -> register(p);
            case "livresprofil.php" -> livresProfil(p);
            case "adddelfriend.php" -> addDelFriend(p);
            case "liste_user.php" -> listReaders(p, r -> true);
            case "liste_recherche_user.php" -> listReaders(p, r -> contains(r.nom, arg(p, "requete")));
            case "liste_recherche_user_departement.php" -> {
                String dept = member(arg(p, "id_user")).departement;
                yield listReaders(p, r -> r.departement.equals(dept));
            }
            case "bibliotheque.php" -> bibliotheque(p);
            case "ChoixDuLivreLireAvis.php" -> Map.of("message", review(arg(p, "user_id"), arg(p, "livre_id")).map(Review::text).orElse(""));
            case "PresentBibliotheque.php" -> Map.of("message",
                    library(member(arg(p, "user_id")).bibliotheque).contains(arg(p, "livre_id"))
                            ? "Retirer de la bibliothèque" : "Ajouter à la bibliothèque");
            case "ajoutbiblio.php" -> ajoutBiblio(p);
            case "ChoixDuLivreMajAvis.php" -> majAvis(p);
            case "ChoixDuLivreLireAvisClub.php" -> avisClub(p);
            case "verifdemandeliaisonbiblio.php" -> verifDemande(p);
            case "liaisonbiblio.php" -> liaisonBiblio(p);
            default -> throw new HttpError(404, "Not found");
        };
    }

    // --- Helpers ---
    private static String arg(Map<String, String> p, String name) { return p.getOrDefault(name, "").trim(); }

    private static int intArg(Map<String, String> p, String name, int def) {
        try { return Math.max(0, Integer.parseInt(arg(p, name))); } catch (NumberFormatException e) { return def; }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int defaultMax) {
        int start = Math.min(intArg(p, "startIndex", 0), all.size());
        int max = intArg(p, "maxResults", defaultMax);
        return all.subList(start, Math.min(all.size(), start + (max == 0 ? defaultMax : max)));
    }

    /** Case- and accent-insensitive "haystack contains needle". */
    private static boolean contains(String haystack, String needle) { return fold(haystack).contains(fold(needle)); }

    private static String fold(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static boolean blank(String s) { return s == null || s.isBlank() || s.trim().equals("null"); }

    private static Member member(String id) {
        return members.stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow(() -> new HttpError(404, "Lecteur inconnu"));
    }

    private static void checkToken(Member m, String token) {
        if (!m.token.equals(token)) throw new HttpError(403, "Jeton invalide");
    }

    private static List<String> library(String id) { return libraries.computeIfAbsent(id, k -> new ArrayList<>()); }

    private static boolean inClub(String owner, String other) { return clubs.getOrDefault(owner, Set.of()).contains(other); }

    private static Optional<Review> review(String user, String book) {
        return reviews.stream().filter(r -> r.user.equals(user) && r.book.equals(book)).findFirst();
    }

    /** A reader's reviews, newest first (later date first, then the later written first). */
    private static List<Review> reviewsBy(String user) {
        return reviews.stream().filter(r -> r.user.equals(user))
                .sorted(Comparator.comparing(Review::date).thenComparingLong(Review::seq).reversed()).toList();
    }

    private static Set<String> reviewedBooks(String user) {
        return reviews.stream().filter(r -> r.user.equals(user)).map(Review::book).collect(Collectors.toSet());
    }

    /** Ordered JSON object from key, value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A book row as the APIBOOK scripts answer it. A missing cover is "null", as the app itself sends it. */
    private static Map<String, Object> bookRow(String id) {
        Book b = books.get(id);
        return obj("ID", id, "TITRE", b.title, "AUTEUR", Objects.toString(b.authors, ""), "PUBLISHER", Objects.toString(b.publisher, ""),
                "PUBLISHEDDATE", Objects.toString(b.publishedDate, ""), "IMAGE", blank(b.image) ? "null" : b.image,
                "DESCRIPTION", Objects.toString(b.description, ""));
    }

    private static Map<String, Object> profile(Member m) {
        return obj("TOKEN", m.token, "NOM", m.nom, "ID", m.id, "IMAGE", m.image, "DEPARTEMENT", m.departement,
                "DATE", m.date, "BIBLIOTHEQUE", m.bibliotheque);
    }

    /** Adds the posted book to the book table, or fills its empty fields. */
    private static void keepBook(Map<String, String> p) {
        String id = arg(p, "livre_id");
        if (id.isEmpty()) throw new HttpError(400, "livre_id manquant");
        Book b = books.computeIfAbsent(id, k -> { Book n = new Book(); n.id = k; return n; });
        if (blank(b.title)) b.title = arg(p, "livre_title");
        if (blank(b.authors)) b.authors = arg(p, "livre_auteur");
        if (blank(b.publisher)) b.publisher = arg(p, "livre_publisher");
        if (blank(b.publishedDate)) b.publishedDate = arg(p, "livre_publisheddate");
        if (blank(b.description)) b.description = arg(p, "livre_description");
        if (blank(b.image)) b.image = arg(p, "livre_image");
    }

    // --- APIBOOK scripts ---
    private static Object login(Map<String, String> p) {
        return members.stream().filter(m -> m.mail.equalsIgnoreCase(arg(p, "mail")) && m.password.equals(arg(p, "pass")))
                .findFirst().map(BookServer::profile).orElseThrow(() -> new HttpError(401, "Mail ou mot de passe incorrect"));
    }

    private static Object register(Map<String, String> p) {
        String mail = arg(p, "mail");
        if (arg(p, "nom").isEmpty() || mail.isEmpty() || arg(p, "password").isEmpty()) throw new HttpError(400, "Champs manquants");
        if (members.stream().anyMatch(m -> m.mail.equalsIgnoreCase(mail))) throw new HttpError(409, "Ce mail est déjà utilisé");
        Member m = new Member();
        m.id = String.valueOf(members.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
        m.nom = arg(p, "nom");
        m.mail = mail;
        m.password = arg(p, "password");
        m.departement = arg(p, "departement");
        m.date = arg(p, "date").isEmpty() ? LocalDate.now().toString() : arg(p, "date");
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        m.token = HexFormat.of().formatHex(random);
        m.image = "";
        m.bibliotheque = m.id;
        members.add(m);
        return profile(m);
    }

    private static Object livresProfil(Map<String, String> p) {
        List<Review> mine = reviewsBy(member(arg(p, "id_user")).id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Review r : page(mine, p, 20)) {
            Map<String, Object> row = bookRow(r.book);
            row.put("TOTAL_ITEM", mine.size());
            rows.add(row);
        }
        return rows;
    }

    private static Object addDelFriend(Map<String, String> p) {
        Member me = member(arg(p, "id_user")), other = member(arg(p, "id_user2"));
        Set<String> club = clubs.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        switch (arg(p, "action")) {
            case "add" -> { club.add(other.id); return Map.of("message", other.nom + " a été ajouté au club"); }
            case "del" -> { club.remove(other.id); return Map.of("message", other.nom + " a été retiré du club"); }
            default -> throw new HttpError(400, "action inconnue");
        }
    }

    private static Object listReaders(Map<String, String> p, java.util.function.Predicate<Member> filter) {
        Member me = member(arg(p, "id_user"));
        Set<String> myBooks = reviewedBooks(me.id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Member m : members) {
            if (m == me || !filter.test(m)) continue;
            Set<String> theirs = reviewedBooks(m.id);
            long common = theirs.stream().filter(myBooks::contains).count();
            rows.add(obj("ID", m.id, "NOM", m.nom, "IMAGE", m.image, "DEPARTEMENT", m.departement, "LIVRESENCOMMUN", common,
                    "NOMBRELIVRES", theirs.size(), "AMI", inClub(me.id, m.id) ? "Oui" : "Non", "BIBLIOTHEQUE", m.bibliotheque));
        }
        return rows;
    }

    private static Object bibliotheque(Map<String, String> p) {
        String requete = arg(p, "requete");
        List<String> ids = library(member(arg(p, "id_user")).bibliotheque).stream()
                .filter(id -> requete.isEmpty() || contains(books.get(id).title, requete)).toList();
        return page(ids, p, 20).stream().map(BookServer::bookRow).toList();
    }

    private static Object ajoutBiblio(Map<String, String> p) {
        Member me = member(arg(p, "user_id"));
        checkToken(me, arg(p, "token"));
        String id = arg(p, "livre_id");
        List<String> lib = library(arg(p, "biblio_id").isEmpty() ? me.bibliotheque : arg(p, "biblio_id"));
        if (lib.remove(id)) return obj("message", "Livre retiré de la bibliothèque", "messagebouton", "Ajouter à la bibliothèque");
        keepBook(p);
        lib.add(id);
        return obj("message", "Livre ajouté à la bibliothèque", "messagebouton", "Retirer de la bibliothèque");
    }

    private static Object majAvis(Map<String, String> p) {
        Member me = member(arg(p, "user_id"));
        checkToken(me, arg(p, "token"));
        keepBook(p);
        String id = arg(p, "livre_id");
        reviews.removeIf(r -> r.user.equals(me.id) && r.book.equals(id));
        reviews.add(new Review(me.id, id, LocalDate.now().toString(), p.getOrDefault("content", ""), nextSeq++));
        return Map.of("message", "Avis enregistré");
    }

    private static Object avisClub(Map<String, String> p) {
        String me = arg(p, "user_id"), book = arg(p, "livre_id");
        return reviews.stream().filter(r -> r.book.equals(book) && !r.user.equals(me))
                .sorted(Comparator.comparing(Review::date).thenComparingLong(Review::seq).reversed())
                .map(r -> {
                    Member m = member(r.user);
                    return obj("ID", m.id, "NOM", m.nom, "IMAGE", m.image, "DEPARTEMENT", m.departement, "DATE", r.date,
                            "COMMENTAIRE", r.text, "AMI", inClub(me, m.id) ? "Oui" : "Non", "BIBLIOTHEQUE", m.bibliotheque);
                }).toList();
    }

    private static ShareRequest pendingShare(String from, String to) {
        return shareRequests.stream().filter(r -> r.to.equals(to) && (from == null || r.from.equals(from))).findFirst()
                .orElseThrow(() -> new HttpError(404, "Aucune demande de liaison"));
    }

    private static Object verifDemande(Map<String, String> p) {
        Member from = member(pendingShare(null, arg(p, "id_user")).from);
        return obj("ID", from.id, "NOM", from.nom, "DEPARTEMENT", from.departement, "BIBLIOTHEQUE", from.bibliotheque);
    }

    private static Object liaisonBiblio(Map<String, String> p) {
        Member me = member(arg(p, "id_user")), other = member(arg(p, "id_user2"));
        ShareRequest request = pendingShare(other.id, me.id);
        if (!arg(p, "choix").equals("onmepartage")) throw new HttpError(400, "choix inconnu");
        me.bibliotheque = other.bibliotheque;
        shareRequests.remove(request);
        return Map.of("message", "Bibliothèque liée");
    }

    // --- Google Books volumes search ---
    private static Object volumes(Map<String, String> p) {
        String[] words = arg(p, "q").split("\\s+");
        if (words[0].isEmpty()) throw new HttpError(400, "Missing query.");
        // Each word of q must appear, ignoring case and accents, in the title, authors or ISBN,
        // and hits keep catalogue order; Google Books also searches other text, ranks by relevance
        // by default and reads field prefixes such as intitle: or isbn:, which this stub matches
        // only as plain text.
        List<Book> found = catalogue.stream().map(books::get)
                .filter(b -> Arrays.stream(words).allMatch(w -> contains(b.title, w) || contains(b.authors, w) || contains(b.isbn, w)))
                .toList();
        Map<String, Object> answer = obj("kind", "books#volumes", "totalItems", found.size());
        List<Map<String, Object>> items = new ArrayList<>();
        // maxResults has no upper bound here, while Google Books answers a maxResults above 40
        // with a 400 error.
        for (Book b : page(found, p, 10)) {
            Map<String, Object> info = obj("title", b.title);
            if (!blank(b.authors)) info.put("authors", b.authors.split(",\\s*"));
            if (!blank(b.publisher)) info.put("publisher", b.publisher);
            if (!blank(b.publishedDate)) info.put("publishedDate", b.publishedDate);
            if (!blank(b.description)) info.put("description", b.description);
            if (!blank(b.isbn)) info.put("industryIdentifiers", List.of(obj("type", "ISBN_13", "identifier", b.isbn)));
            if (!blank(b.image)) info.put("imageLinks", obj("smallThumbnail", b.image));
            items.add(obj("kind", "books#volume", "id", b.id, "etag", Integer.toHexString(b.id.hashCode()),
                    "selfLink", "https://www.googleapis.com/books/v1/volumes/" + b.id, "volumeInfo", info));
        }
        if (!items.isEmpty()) answer.put("items", items);
        return answer;
    }
}
