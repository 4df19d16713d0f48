// Stand-in for the app's data server, not the real one: serves a data folder over HTTPS on
// 127.0.0.1:443, with the certificate in stubs/server/server.p12 (which tests also trust).
// A GET answers the file at its path (.php read as .json, the query ignored), 404 when missing.
// A POST to upload.php saves the picture under images/<hall>/image/ and adds the base to
// json_data/data_hall_<hall>.json beside it; a missing field answers 400.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataServer {

	public final File Root;

	public DataServer(File Root) throws Exception {
		this.Root = Root;
		char[] Password = "stubpass".toCharArray();
		KeyStore Keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/server/server.p12")) {
			Keys.load(in, Password);
		}
		KeyManagerFactory Factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		Factory.init(Keys, Password);
		SSLContext Context = SSLContext.getInstance("TLS");
		Context.init(Factory.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(Context));
		server.createContext("/", exchange -> {
			try {
				Handle(exchange);
			} catch (Exception ex) {
				Send(exchange, 500, String.valueOf(ex).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	void Handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("POST") && path.endsWith("/upload.php")) {
			Upload(exchange, new File(Root, path).getParentFile());
			return;
		}
		File file = new File(Root, path.replaceAll("\\.php$", ".json"));
		if (file.isFile())
			Send(exchange, 200, Files.readAllBytes(file.toPath()));
		else
			Send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
	}

	void Upload(HttpExchange exchange, File Dir) throws Exception {
		Map<String, String> Fields = new HashMap<>();
		String Body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String Pair : Body.split("&")) {
			String[] Parts = Pair.split("=", 2);
			if (Parts.length == 2)
				Fields.put(URLDecoder.decode(Parts[0], "UTF-8"), URLDecoder.decode(Parts[1], "UTF-8"));
		}
		for (String Name : new String[] { "hall", "title", "user", "image" }) {
			if (!Fields.containsKey(Name)) {
				Send(exchange, 400, ("Missing " + Name).getBytes(StandardCharsets.UTF_8));
				return;
			}
		}

		String Hall = Fields.get("hall");
		File ListFile = new File(Dir, "json_data/data_hall_" + Hall + ".json");
		JSONObject Json = ListFile.isFile() ? new JSONObject(new String(Files.readAllBytes(ListFile.toPath()), StandardCharsets.UTF_8))
				: new JSONObject().put("data", new JSONArray());
		JSONArray Data = Json.getJSONArray("data");
		int Id = 1;
		for (int i = 0; i < Data.length(); i++)
			Id = Math.max(Id, Data.getJSONObject(i).getInt("id") + 1);

		String Image = "upload_" + Id + ".png";
		File ImageFile = new File(Dir, "images/" + Hall + "/image/" + Image);
		ImageFile.getParentFile().mkdirs();
		Files.write(ImageFile.toPath(), Base64.getMimeDecoder().decode(Fields.get("image")));

		Data.put(new JSONObject().put("id", Id).put("hall", Integer.parseInt(Hall)).put("title", Fields.get("title"))
				.put("user", Fields.get("user")).put("icon", "").put("image", Image).put("vote", 0).put("view", 0));
		ListFile.getParentFile().mkdirs();
		Files.write(ListFile.toPath(), Json.toString().getBytes(StandardCharsets.UTF_8));
		Send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
	}

	static void Send(HttpExchange exchange, int Status, byte[] Body) throws IOException {
		exchange.sendResponseHeaders(Status, Body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(Body);
		os.close();
	}
}
