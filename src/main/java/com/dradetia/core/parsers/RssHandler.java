package com.dradetia.core.parsers;

import java.net.URI;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.dradetia.core.models.Story;

/**
 * Reads the items of an RSS 2.0 feed or the entries of an Atom feed into stories of one feed, in
 * feed order. Each story gets the feed's id, its title, summary, link, date, author, body,
 * category, source and the Media RSS fields (thumbnail, image, credit, caption, copyright). Works
 * with and without a namespace-aware parser: elements are told apart by their prefixes
 * ("media:", "content:", "dc:") or namespace URIs. Relative links and images are resolved
 * against the feed's address. Title and summary are never null.
 */
public class RssHandler extends DefaultHandler {

	private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
	/** The first image in an HTML description: &lt;img src="..."&gt;. */
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	private final long feedId;
	private final String feedUrl;
	private final Vector<Story> stories = new Vector<Story>();
	private final StringBuilder text = new StringBuilder();

	private Story story;
	private String image;
	private String atomLink;
	private boolean hasDate;
	/** Depth inside an Atom author or source element, whose children are not the entry's own. */
	private int authorDepth;
	private int sourceDepth;

	public RssHandler(long feedId, String feedUrl) {
		this.feedId = feedId;
		this.feedUrl = feedUrl;
	}

	/**
	 * The stories read so far, in feed order.
	 */
	public Vector<Story> getStories() {
		return stories;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = localName(localName, qName);
		text.setLength(0);
		if (name.equals("item") || name.equals("entry")) {
			story = new Story();
			story.setId(feedId);
			story.setPosition(stories.size());
			story.setTitle("");
			story.setSummary("");
			image = null;
			atomLink = null;
			hasDate = false;
			authorDepth = 0;
			sourceDepth = 0;
			return;
		}
		if (story == null) {
			return;
		}
		if (authorDepth > 0 || sourceDepth > 0) {
			if (authorDepth > 0) authorDepth++;
			if (sourceDepth > 0) sourceDepth++;
			return;
		}
		if (isMedia(uri, qName)) {
			String url = attributes.getValue("url");
			if (name.equals("thumbnail") && url != null) {
				story.setThumbnail(resolve(url));
			} else if (name.equals("content") && url != null && isImage(attributes.getValue("medium"), attributes.getValue("type"), url)) {
				if (image == null) {
					image = resolve(url);
				}
			}
		} else if (name.equals("enclosure")) {
			String url = attributes.getValue("url");
			if (url != null && image == null && isImage(null, attributes.getValue("type"), url)) {
				image = resolve(url);
			}
		} else if (name.equals("link") && attributes.getValue("href") != null) {
			// Atom: the alternate link is the story's page; other relations only stand in for it.
			String rel = attributes.getValue("rel");
			if (rel == null || rel.equals("alternate")) {
				story.setLink(resolve(attributes.getValue("href")));
			} else if (atomLink == null) {
				atomLink = resolve(attributes.getValue("href"));
			}
		} else if (name.equals("source") && attributes.getValue("url") == null) {
			sourceDepth = 1;
		} else if (name.equals("author") && !prefixed(qName)) {
			authorDepth = 1;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (story == null) {
			return;
		}
		String name = localName(localName, qName);
		String value = text.toString().trim();
		text.setLength(0);

		if (authorDepth > 0) {
			authorDepth--;
			// Atom: <author><name>...</name></author>; RSS: <author>mail (Name)</author>.
			if ((authorDepth == 1 && name.equals("name")) || (authorDepth == 0 && value.length() > 0)) {
				story.setAuthor(value);
			}
			return;
		}
		if (sourceDepth > 0) {
			sourceDepth--;
			if (sourceDepth == 1 && name.equals("title")) {
				story.setSource(value);
			}
			return;
		}

		if (name.equals("item") || name.equals("entry")) {
			finishStory();
		} else if (isMedia(uri, qName)) {
			if (name.equals("credit")) {
				story.setCredit(value);
			} else if (name.equals("description") || name.equals("text")) {
				story.setCaption(value);
			} else if (name.equals("copyright")) {
				story.setCopyright(value);
			} else if (name.equals("title") && story.getTitle().length() == 0) {
				story.setTitle(value);
			}
		} else if (name.equals("title")) {
			story.setTitle(value);
		} else if (name.equals("link")) {
			if (value.length() > 0) {
				story.setLink(resolve(value));
			}
		} else if (name.equals("description") || name.equals("summary")) {
			story.setSummary(value);
		} else if (name.equals("encoded") || name.equals("content")) {
			story.setBody(value);
		} else if (name.equals("pubDate") || name.equals("published") || name.equals("date")
				|| (name.equals("updated") && !hasDate)) {
			try {
				story.setDateText(value);
			} catch (RuntimeException e) {
				// A date in no known form leaves the story undated rather than losing it.
			}
			hasDate = story.getDate() != 0 || hasDate;
		} else if (name.equals("creator")) {
			story.setAuthor(value);
		} else if (name.equals("category")) {
			story.setCategory(value);
		} else if (name.equals("source")) {
			story.setSource(value);
		} else if (name.equals("copyright") || name.equals("rights")) {
			story.setCopyright(value);
		} else if (name.equals("guid") && story.getLink() == null && value.startsWith("http")) {
			story.setLink(value);
		} else if (!prefixed(qName) && value.length() > 0) {
			// Any other plain element of the item, e.g. <comments>, is kept as the extra text.
			if (!name.equals("id") && !name.equals("author") && !name.equals("guid")) {
				story.setExtra(value);
			}
		}
	}

	private void finishStory() {
		if (story.getLink() == null) {
			story.setLink(atomLink);
		}
		if (image == null) {
			image = story.getThumbnail();
		}
		if (image == null) {
			// The first picture of the HTML text stands in for a missing media image.
			Matcher matcher = IMG_SRC.matcher(story.getBody() != null ? story.getBody() + story.getSummary() : story.getSummary());
			if (matcher.find()) {
				image = resolve(matcher.group(1));
			}
		}
		story.setImageUrl(image);
		if (story.getThumbnail() == null) {
			story.setThumbnail(image);
		}
		if (story.getSummary().length() == 0 && story.getBody() != null) {
			story.setSummary(story.getBody());
		}
		stories.add(story);
		story = null;
	}

	/** The address resolved against the feed's, or as it is when either does not parse. */
	private String resolve(String address) {
		if (address == null || feedUrl == null) {
			return address;
		}
		try {
			return URI.create(feedUrl.trim()).resolve(address.trim()).toString();
		} catch (IllegalArgumentException e) {
			return address;
		}
	}

	private static boolean isImage(String medium, String type, String url) {
		if (medium != null) {
			return medium.equals("image");
		}
		if (type != null) {
			return type.startsWith("image/");
		}
		return url.toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)(\\?.*)?$");
	}

	private static boolean isMedia(String uri, String qName) {
		return MEDIA_NS.equals(uri) || (qName != null && qName.startsWith("media:"));
	}

	private static boolean prefixed(String qName) {
		return qName != null && qName.indexOf(':') > 0;
	}

	private static String localName(String localName, String qName) {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		int colon = name.indexOf(':');
		return colon >= 0 ? name.substring(colon + 1) : name;
	}
}
