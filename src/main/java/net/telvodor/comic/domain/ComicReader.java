/*
 * Application entry point: sets the look and feel, wires a ComicPresenter to the shared ComicBook,
 * reads the comic list XML from a fixed web location and starts downloading the subscribed comics.
 * loadConfig walks each /comics/comic element, and createComic turns it into a Comic with its
 * Script, parsing Regex scripts as properties. Any exception reaching main is shown to the user in
 * a dialog with its stack trace.
 */
package net.telvodor.comic.domain;

import com.Ostermiller.util.Browser;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.telvodor.comic.view.ComicPresenter;
import net.telvodor.util.Service;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ComicReader {

	public static Logger logger = Logger.getLogger(ComicReader.class);

	public static void main(String[] args) {
		try {
			Browser.init();
			UIManager.setLookAndFeel(new PlasticLookAndFeel());
			ComicReader cr = new ComicReader();
			cr.start();
		} catch (Exception e) {
			logger.debug("Error : " + e, e);
			// Builds the message by hand: exception class and message, then one stack frame per
			// line.
			StringBuilder stacktrace = new StringBuilder("Stacktrace: \n\n");
			
			stacktrace.append(e.getClass().getName() + ": " + e.getMessage() + "\n");
			StackTraceElement[] elements = e.getStackTrace();
			for (StackTraceElement element : elements) {
				stacktrace.append(element.toString() + "\n");
			}
			
			JOptionPane.showMessageDialog(null, stacktrace, "Error: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void start() throws Exception {
		// Only logs where builder service files are visible to the parent class loader; the loop
		// below drains this enumeration.
		Enumeration<URL> locations = Service.class.getClassLoader().getParent().getResources("META-INF/services/net.telvodor.comic.builder.URLBuilder");
		logger.debug("Locations : " + locations);
		
		while (locations.hasMoreElements()){
			logger.debug("location : " + locations.nextElement());
		}
		
		ComicBook comicBook = ComicBook.getInstance();
		ComicPresenter presenter = new ComicPresenter();
		// Registered before any download starts, so the presenter observes every comic added.
		presenter.registerComicBook(comicBook);
		
		List<Comic> config = loadConfig(new URL("http://www.comicsite.example/comicreader/resources/comics_v2.xml"));
		comicBook.setComics(config);
		// Returns once tasks are queued; comics arrive later through ComicBook.addComic.
		comicBook.downloadComics();
	}

	private List<Comic> loadConfig(URL configLocation) throws Exception {
		List<Comic> config = new ArrayList<Comic>();
		Document document = createDocument(configLocation);
		XPath xpath = XPathFactory.newInstance().newXPath();

		// One Comic per matching element, in document order; an exception for any element aborts
		// the whole load.
		NodeList nodeList = (NodeList) xpath.evaluate("/comics/comic", document, XPathConstants.NODESET);
		logger.debug(nodeList.getLength() + " comics found at " + configLocation);
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			config.add(createComic(node));
		}

		return config;
	}

	private Comic createComic(Node node) throws XPathExpressionException, IOException {
		XPath xpath = XPathFactory.newInstance().newXPath();

		// String evaluation gives "" for a missing child, so absent text fields become empty
		// strings.
		String name = (String) xpath.evaluate("name", node, XPathConstants.STRING);
		String location = (String) xpath.evaluate("location", node, XPathConstants.STRING);
		String description = (String) xpath.evaluate("description", node, XPathConstants.STRING);
		String author = (String) xpath.evaluate("author", node, XPathConstants.STRING);
		String type = (String) xpath.evaluate("script/@type", node, XPathConstants.STRING);
		String version = (String) xpath.evaluate("script/@version", node, XPathConstants.STRING);

		String body = (String) xpath.evaluate("script/text()", node, XPathConstants.STRING);
		Script script = new Script(body, type, version);
		
		// Regex script bodies are key=value lines, and the resulting properties are what
		// RegexURLBuilder reads, such as regex, location and imageBase; scripts of other types get
		// no properties.
		if ("Regex".equals(type)){
			logger.debug("loading properties...");
			Properties p = new Properties();
			p.load(new ByteArrayInputStream(body.getBytes()));
			script.setProperties(p);
		}
		
		Comic comic = new Comic();
		comic.setName(name);
		comic.setDescription(description);
		comic.setAuthor(author);
		// An empty or malformed location throws MalformedURLException here, which fails loadConfig
		// for the whole list.
		comic.setWebsiteLocation(new URL(location));
		comic.setScript(script);

		logger.debug("comicconfig" + comic.toString());

		return comic;
	}

	private Document createDocument(URL url) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			// do not resolve external entities or DTDs from the downloaded document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// setFeature throws ParserConfigurationException for a feature the parser does not
			// support, which ends loading with ConfigurationException.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			
			URLConnection connection = Connection.getConnection(url);
			InputStream in = connection.getInputStream();
			
			// Closes the stream whether parsing succeeds or fails.
			try {
				return builder.parse(in);
			} finally {
				in.close();
			}
		} catch (SAXException saxe) {
			// createDocument declares no throws clause, so ConfigurationException is unchecked and
			// travels up through loadConfig and start to main.
			throw new ConfigurationException(
					"SAXException occured while parsing url : " + url, saxe);
		} catch (ParserConfigurationException pce) {
			throw new ConfigurationException(
					"ParserConfigurationException occured while parsing url : "
							+ url, pce);
		} catch (IOException ioe) {
			throw new ConfigurationException(
					"IOException occured while parsing url : " + url, ioe);
		}
	}
}
