package sites;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The answers that the real sites compute, worked out from the request and the site's data file
 * in the sites folder: the Israeli phone book's people search and more numbers (www.tkc.co.il,
 * people.tsv, windows-1255), the USA directory's four searches (www.tzachlist.com, listings.tsv)
 * and the time zone of a place (www.earthtools.org, zones.tsv for the zones off the whole hours).
 */
final class Searches {

	private static final Charset HEBREW = Charset.forName("windows-1255");

	/** A computed page: its content type and body. */
	static final class Answer {
		final String type;
		final byte[] body;

		Answer(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	private Searches() {
	}

	/** The computed answer for this request, or null where the site serves files. */
	static Answer answer(Path site, String host, String path, String query) throws IOException {
		if (host.equals("www.tkc.co.il") && path.equals("/tk-includes/ajaxf.php"))
			return new Answer("text/html; charset=windows-1255", israel(site, params(query, HEBREW)).getBytes(HEBREW));
		if (host.equals("www.tzachlist.com") && path.equals("/Search/"))
			return new Answer("text/html; charset=UTF-8", usa(site, params(query, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		if (host.equals("www.earthtools.org") && path.startsWith("/timezone/")) {
			// Only an offset element is sent. The real service's reply also held the location and
			// the local and UTC times.
			return new Answer("text/xml", ("<?xml version=\"1.0\"?>\n<timezone><offset>" + offset(site, path.split("/")) + "</offset></timezone>\n")
					.getBytes(StandardCharsets.US_ASCII));
		}
		return null;
	}

	/**
	 * /timezone/longitude/latitude: the hour of the longitude, or the offset of the data file's
	 * last zone that holds the place (zones.tsv: west, east, south, north, offset).
	 */
	private static String offset(Path site, String[] place) throws IOException {
		double longitude = Double.parseDouble(place[2]);
		double latitude = Double.parseDouble(place[3]);
		String offset = String.valueOf(Math.round(longitude / 15));
		for (String[] zone : rows(site.resolve("zones.tsv"))) {
			if (longitude >= Double.parseDouble(zone[0]) && longitude <= Double.parseDouble(zone[1])
					&& latitude >= Double.parseDouble(zone[2]) && latitude <= Double.parseDouble(zone[3]))
				offset = zone[4];
		}
		return offset;
	}

	private static Map<String, String> params(String query, Charset charset) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], charset) : "");
		}
		return params;
	}

	/** The data file's rows, its comment lines left out. */
	private static List<String[]> rows(Path file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isEmpty())
				rows.add(line.split("\t", -1));
		}
		return rows;
	}

	/**
	 * action=peo: the people whose last name and first name start with pS's two parts and whose
	 * city holds cS ("עיר", city, when none was typed); action=peoMoreD: person q's more numbers.
	 */
	private static String israel(Path site, Map<String, String> params) throws IOException {
		List<String[]> people = rows(site.resolve("people.tsv"));
		StringBuilder page = new StringBuilder();
		if ("peoMoreD".equals(params.get("action"))) {
			for (String phone : people.get(Integer.parseInt(params.get("q")))[5].split(","))
				page.append("<div class=\"phonenumloader\"><a href=\"sms.php?text=").append(phone)
						.append("&amp;r=1\">").append(phone).append("</a></div>\n");
			return page.toString();
		}
		String[] name = params.get("pS").trim().split(" ", 2);
		String first = name.length > 1 ? name[1] : "";
		String city = params.get("cS").trim().equals("עיר") ? "" : params.get("cS").trim();
		for (int q = 0; q < people.size(); q++) {
			String[] person = people.get(q);
			if (person[0].startsWith(name[0]) && person[1].replace(" ", "").startsWith(first) && person[2].contains(city)) {
				page.append("<div class=\"obj_info_peo\"><div class=\"obj_title\">").append(person[0]).append(' ')
						.append(person[1]).append("</div>\n<div class=\"obj_address\">כתובת: ").append(person[3])
						.append(", ").append(person[2]).append(" <a href=\"#\">הפניה לכתובת במפת גוגל</a></div>\n")
						.append("<div class=\"obj_address\"><a href=\"sms.php?text=").append(person[4]).append("&amp;r=1\">")
						.append(person[4]).append("</a></div>\n");
				if (!person[5].isEmpty())
					page.append("<span class=\"mored\" id=\"mored").append(q).append("\">עוד מספרים</span>\n");
				page.append("</div>\n");
			}
		}
		return page.toString();
	}

	/**
	 * The listings that match, after three heading columns: by phone (its digits) or address, the
	 * first match's last name, first name, phone and address; by business (t=4) its name, address
	 * and phone, and by name (t=1) last name, first name and phone, for each match.
	 */
	private static String usa(Path site, Map<String, String> params) throws IOException {
		StringBuilder page = new StringBuilder();
		for (String heading : new String[] { "Name", "Details", "Phone" })
			column(page, heading);
		for (String[] listing : rows(site.resolve("listings.tsv"))) {
			if (params.containsKey("phone") ? digits(listing[2]).contains(digits(params.get("phone")))
					: "6".equals(params.get("t")) ? has(listing[3], params.get("address"))
					: "4".equals(params.get("t")) ? !listing[4].isEmpty() && has(listing[4], params.get("companyname"))
					: starts(listing[0], params.get("last")) && starts(listing[1], params.get("first"))) {
				String[] shown = params.containsKey("phone") || "6".equals(params.get("t"))
						? new String[] { listing[0], listing[1], listing[2], listing[3] }
						: "4".equals(params.get("t")) ? new String[] { listing[4], listing[3], listing[2] }
						: new String[] { listing[0], listing[1], listing[2] };
				for (String text : shown)
					column(page, text);
			}
		}
		return page.toString();
	}

	private static void column(StringBuilder page, String text) {
		page.append("<div class=\"column\">").append(text).append("</div>\n");
	}

	private static String digits(String text) {
		return text.replaceAll("\\D", "");
	}

	private static boolean has(String text, String part) {
		return text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
	}

	private static boolean starts(String text, String start) {
		return text.toLowerCase(Locale.ROOT).startsWith(start.toLowerCase(Locale.ROOT));
	}
}
