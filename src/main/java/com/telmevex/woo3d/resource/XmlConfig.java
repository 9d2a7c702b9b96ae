/*
 * Parses an XML stream into a DOM tree and reads attribute values with text substitutions applied.
 * The constructor parses the whole stream and captures the attributes of the first var element.
 * readAttribute then rewrites each value it finds in a fixed order. First, '?' in file or texture
 * values becomes the element's name attribute. Next, each $name becomes that var attribute's
 * value. Last, an optional target string set by setReplacement is replaced. Parse failures are
 * printed and rethrown as RuntimeException.
 */
package com.telmevex.woo3d.resource;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfig {

	private Element root;
	private String replaceTarget;
	private String replacement;
	private NamedNodeMap varAttributes;

	public XmlConfig(InputStream inputData) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			factory.setIgnoringComments(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inputData);
			root = document.getDocumentElement();
			// Must run after root is set, because it searches the parsed tree.
			loadVarNode();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only the keys file and texture get '?' replaced. For example, file="?.png" on an element
	 * with name="boss" yields "boss.png". Without a name attribute the value is returned
	 * unchanged.
	 */
	private static String applyNameSubstitution(String val, String key, NamedNodeMap hints) {
		if (!key.equals("file") && !key.equals("texture"))
			return val;
		Node name = hints.getNamedItem("name");
		if (name != null) {
			val = val.replace("?", name.getNodeValue());
		}
		return val;
	}

	/**
	 * Uses only the first var element in document order, found among all descendants of root. If
	 * there is none, varAttributes is null and expandVariables returns values untouched.
	 */
	private void loadVarNode() {
		NodeList vari = getElementsByTag("var");
		Node v = vari.item(0);
		if (v != null) {
			varAttributes = v.getAttributes();
		} else {
			varAttributes = null;
		}
	}

	private String applyReplacement(String val) {
		String tmp = val.replace(replaceTarget, replacement);
		return tmp;
	}

	/**
	 * Replaces every occurrence of $name with that var attribute's value, one attribute at a time.
	 * For example, var base="tex" turns "$base/a.png" into "tex/a.png".
	 */
	private String expandVariables(String val) {
		if (varAttributes == null) {
			return val;
		}
		int attributeCount = varAttributes.getLength();
		String tmp = val;
		for (int i = 0; i < attributeCount; ++i) {
			String name = "$" + varAttributes.item(i).getNodeName();
			String value = varAttributes.item(i).getNodeValue();
			tmp = tmp.replace(name, value);
		}
		return tmp;
	}

	/**
	 * defVal is used only when the attribute is absent; a present value is returned after all
	 * substitutions.
	 */
	public String readAttributeOr(NamedNodeMap hints, String key, String defVal) {
		String val = readAttribute(hints, key, false);
		return (val != null) ? val : defVal;
	}

	/**
	 * Expansion runs before the setReplacement step, so text brought in by a var value can itself
	 * be replaced. A missing key throws only when required is true; otherwise null is returned.
	 */
	public String readAttribute(NamedNodeMap hints, String key, boolean required) {
		String val = null;
		Node item = hints.getNamedItem(key);
		if (item != null) {
			val = item.getNodeValue();
			val = applyNameSubstitution(val, key, hints);
			val = expandVariables(val);
			// Both the target and the replacement must be set; clearReplacement resets them to
			// null, which turns this step off.
			if ((replaceTarget != null) && (replacement != null)) {
				val = applyReplacement(val);
			}
		} else if (required) {
			throw new RuntimeException("lack attribute: " + key);
		}
		return val;
	}

	public Element getRoot() {
		return root;
	}

	public NodeList getElementsByTag(String tag) {
		return root.getElementsByTagName(tag);
	}

	public void setReplacement(String target, String replacement) {
		this.replaceTarget = target;
		this.replacement = replacement;
	}

	public void clearReplacement(String key) {
		this.replaceTarget = null;
		this.replacement = null;
	}

	/**
	 * Reads straight from root, so none of the substitutions that readAttribute makes are applied
	 * here.
	 */
	public String getRootAttribute(String name) {
		return root.getAttribute(name);
	}

}
