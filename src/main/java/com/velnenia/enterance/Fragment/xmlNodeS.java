/*
 * Builds a small in-memory XML tree, where each node holds a tag, trimmed text, an ordered
 * attribute list, ordered children and an optional attached object. ParserXML wraps a string or
 * byte array in a stream for ParserXMLinner, which walks pull-parser events with a stack. A start
 * tag makes a node, attaches it to the node on top of the stack (or makes it the root when the
 * stack is empty) and pushes it; an end tag pops; text goes to the top node. CreateXML goes the
 * other way, writing a declaration and then each node recursively. Tag lookups count only matching
 * children from zero.
 */
package com.velnenia.enterance.Fragment;

import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.velnenia.utils.MyLogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public class xmlNodeS {

	/**
	 * Inner (non-static) class, so instances need an enclosing node, which is why the parsers
	 * build them as me.new attrNode(...); the no-argument form leaves key and value as empty
	 * strings.
	 */
	public class attrNode {
		private String strKey = "";
		private String strValue = "";
		public attrNode( ) {
			
		}
		
		public attrNode(String key,String value) {
			strKey = key;
			strValue = value;
		}
		
		public String getKey( ) {
			return	strKey;
		}
		
		public String getvalue( ) {
			return strValue;
		}
		
		/**
		 * Example: key "id" and value "7" give "key=id,value=7".
		 */
		public String getWholeData( ) {
			return "key=" + strKey + "," + "value=" + strValue;
		}
		
	}
	
	private String strTag ="";//结点名称
	private String strText ="";//结点文本
	
	private ArrayList<xmlNodeS> childNodes;//子结点列表
	private ArrayList<attrNode> attrNodes;//属性列表
	/**
	 * Only setObject, getObject and clearObjects touch this; parsing and CreateXML ignore it.
	 */
	private Object  oattach = null;//附带信息
	public xmlNodeS() {
		childNodes = new ArrayList<xmlNodeS>();
		attrNodes = new ArrayList<attrNode>();
	}
	
	public xmlNodeS(String tag,String text) {
		
		childNodes = new ArrayList<xmlNodeS>();
		attrNodes = new ArrayList<attrNode>();
		this.strText = text;
		this.strTag = tag;
	}
	
	public void setObject(Object obj) {
		oattach = obj;
	}
	
	/**
	 * Always appends, even if the key already exists; GetAttrValue then returns the first pair
	 * with that key.
	 */
	public attrNode AddAttrdNode(String key,String value) {
		if ( attrNodes == null ) {
			attrNodes = new ArrayList<attrNode>();
		}
		
		attrNode me = new attrNode(key,value);
		attrNodes.add(me);
		return me;
	}
	
	public attrNode AddAttrdNode(attrNode me) {
		if ( attrNodes== null ) {
			attrNodes = new ArrayList<attrNode>();
		}
		attrNodes.add(me);
		return	me;
	}
	
	public int getCountAttrd( ) {
		return attrNodes!=null?attrNodes.size():0;
	}
	/**
	 * Returns null for any index outside 0..size-1, for example -1 or size().
	 */
	public attrNode getAttrNode(int index) {
		if ( index >= 0 && index < attrNodes.size() )
			return attrNodes.get(index);
		
		return null;
	}
	
	public Object getObject( ) { 
		return oattach;
	}
	
	/**
	 * Clears descendants first, then empties this node's lists; tag, text and the attached object
	 * are kept.
	 */
	public void clear() {
		for (int i=0;i<childNodes.size();i++) {
			xmlNodeS me = childNodes.get(i);
			me.clear( );
		}
		
		childNodes.clear( );
		attrNodes.clear( );
	}
	public void SetText(String text) {
		strText = text;
	}
	
	public String GetText() {
		return strText;
	}
	
	public String GetTag() {
		return strTag;
	}
	
	public void SetTag(String tag) {
		strTag = tag;
	}
	
	public int GetChildCount() {
		return childNodes != null?childNodes.size():0;
	}
	/**
	 * Returns "" when no attribute has the key. Only "&amp;" is decoded, and only in the returned
	 * copy. Any exception, such as one from a null key, is logged and "" is returned.
	 */
	public String GetAttrValue(String key) {
		String str = "";
		try {
			if ( attrNodes != null ) {
				for (int i=0;i<attrNodes.size();i++) {
					attrNode attr = attrNodes.get(i);
					// Exact, case-sensitive match, and the break below stops at the first hit. A
					// key stored with a null value returns null rather than "".
					if (  key.compareTo(attr.strKey) == 0) {
						str = attr.strValue;
						if ( str != null ) {
							if ( str.contains("&amp;") ) {
								str = str.replaceAll("&amp;","&");
							}
						}
						break;
					}
				}
			}
		}catch (Exception ex) {
			MyLogUtil.LogE("GetAttrValue=" + ex.toString());
		}
		return str;
	} 
	
	public xmlNodeS GetChildNode(int index) {
		if ( index >= 0 && index < childNodes.size() )
			return childNodes.get(index);
		
		return null;
	}
	
	/**
	 * Index counts only children with this tag. Children a, b, a with tag "a" and index 1 return
	 * the third child; fewer matches than index+1 give null.
	 */
	public xmlNodeS GetChildNode(String tag, int index) {
		int icount = 0;
		
		for(int i=0;i<childNodes.size();i++) {
			xmlNodeS me = childNodes.get(i);
			if ( tag.equals(me.GetTag()) ) {
				if ( index == icount ) {
					return me;
				}
				icount++;
			}
		}
		
		return null;
	}
	
	/**
	 * Uses the same counting as GetChildNode(tag, index); me is reset to null after each
	 * non-returning pass, so running off the end yields "" instead of the last child's text.
	 */
	public String	GetChildNodeText( String tag,int index ) {
		xmlNodeS me = null;
		int icount = 0;
		
		for(int i=0;i<childNodes.size();i++) {
			me = childNodes.get(i);
			if ( tag.equals(me.GetTag()) ) {
				if ( index == icount ) {
					break;
				}
				icount++;
			}
			me = null;
		}
		return me == null ? "" : me.GetText();
	}
	
	/**
	 * Returns the first child with both the tag and the value. Because GetAttrValue gives "" for a
	 * missing key, value "" also matches children that lack the attribute.
	 */
	public xmlNodeS GetChildNodeByAttr(String tag,String key,String value) {
		xmlNodeS me = null;
		for(int i=0;i<childNodes.size();i++) {
			me = childNodes.get(i);
			if ( tag.equals(me.GetTag()) && value.equals(me.GetAttrValue(key))) {
				break;
			}
			me = null;
		}
		
		return me;
	}
	
	/**
	 * Only the first child with this tag is updated; later children with the same tag keep their
	 * text. A new child is appended only when none matches.
	 */
	public xmlNodeS SetChildNode(String tag,String text) {
		xmlNodeS me = GetChildNode(tag,0);
		if ( me != null ) {
			me.SetText(text);
		}else{
			me = new xmlNodeS(tag, text);
			childNodes.add(me);
		}
		return me;
	}
	
	public xmlNodeS AddChildNode(String tag,String text) {
		xmlNodeS me = new xmlNodeS(tag, text);
		childNodes.add(me);
		return me;
	}	
	
	public void AddChildNode(xmlNodeS child) {
		childNodes.add(child);
	}
	
	/**
	 * The child's subtree is cleared even if it is not in this node's list; remove uses equals,
	 * which this class does not override, so it matches by identity.
	 */
	public void DelChildNode(xmlNodeS child) {
		if ( childNodes != null ) {
			child.clear();
			childNodes.remove(child);
		}
	}

	/**
	 * The ampersand is replaced first so the entities added by later steps are not escaped again:
	 * "a<b&c" becomes "a&lt;b&amp;c".
	 */
	public static String Escape(String strText) {
		strText = strText.replace("&", "&amp;");
		strText = strText.replace( "<", "&lt;");
		strText = strText.replace(">", "&gt;");
		strText = strText.replace("\"", "&quot;");
		strText = strText.replace("'", "&apos;");
		
		return strText;
	}
	
	/**
	 * Decodes one level only. "&amp;lt;" becomes "&lt;", not "<", because "&amp;" is handled after
	 * "&lt;".
	 */
	public static String AntiEscape(String strText) {
		strText = strText.replace("&lt;", "<");
		strText = strText.replace("&gt;", ">");
		strText = strText.replace("&amp;", "&");
		strText = strText.replace("&quot;","\"");
		strText = strText.replace("&apos;", "'");
		
		return strText;
	}
	
	/**
	 * Starts from the parser's current event, so the caller decides where parsing begins.
	 * Exceptions are swallowed without logging, and the tree built so far, or null if no start tag
	 * was seen, is returned.
	 */
	public static xmlNodeS ParserXMLinner( XmlResourceParser xmlParser ) {
		Stack<xmlNodeS> stackObj = new Stack<xmlNodeS>();
		
		xmlNodeS head = null;
		
		try {
			
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: 

				
				break;
				
				case XmlPullParser.START_TAG:

					xmlNodeS me = new xmlNodeS();
					me.strTag = xmlParser.getName();
					for (int i=0;i<xmlParser.getAttributeCount();i++ ) {
						// Names and values are trimmed; values are not unescaped here, but
						// GetAttrValue later turns "&amp;" into "&".
						String attname = (String) xmlParser.getAttributeName(i).trim();
						String attvalue = (String) xmlParser.getAttributeValue(i).trim(); 
						attrNode attr = me.new attrNode(attname, attvalue);
					
						me.attrNodes.add(attr);
					}
					
					// An empty stack means this is the first start tag, so it becomes the returned
					// root.
					if ( stackObj.size() > 0 ) {
						xmlNodeS father = (xmlNodeS) stackObj.peek();
						father.AddChildNode(me);
					}else{
						head = me;
					}
					stackObj.push(me);
				
				break;
				
				case XmlPullParser.END_TAG: 
					// The size check keeps a stray end tag from throwing EmptyStackException.
					if ( stackObj.size() > 0 ) {
						stackObj.pop( );//弹出栈顶元素
					}
				
				break;
				case XmlPullParser.TEXT:
					// Text outside any element is dropped. Each TEXT event replaces the top node's
					// text, so "<a>x<b/>y</a>" leaves a with text "y": x is set, b is pushed and
					// popped, then y overwrites x.
					if ( stackObj.size() > 0 ) {
						xmlNodeS me1 = stackObj.peek();
						String tempvalue = xmlParser.getText();
						tempvalue = tempvalue.trim();
						// AntiEscape runs on text the parser has already delivered, adding one
						// more level of decoding.
						me1.strText = AntiEscape(tempvalue);
					}
				break;
				}

				eventType = xmlParser.next();
			}
			
			

		} catch (Exception e) {
		}
		stackObj.clear( );
		return head;
	}
	
	/**
	 * The caller keeps ownership of the stream, which is not closed here. Input is read as utf-8,
	 * and exceptions are logged before the partial tree or null is returned.
	 */
	public static xmlNodeS ParserXMLinner( InputStream stream ) {
		Stack<xmlNodeS> stackObj = new Stack<xmlNodeS>();
		
		xmlNodeS head = null;
		
		XmlPullParser xmlParser =  Xml.newPullParser();
		
		try {
			xmlParser.setInput(stream, "utf-8");
			
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: 

				
				break;
				
				case XmlPullParser.START_TAG:

					xmlNodeS me = new xmlNodeS();
					me.strTag = xmlParser.getName();
					for (int i=0;i<xmlParser.getAttributeCount();i++ ) {
						String attname = (String) xmlParser.getAttributeName(i).trim();
						String attvalue = (String) xmlParser.getAttributeValue(i).trim(); 
						attrNode attr = me.new attrNode(attname, attvalue);
					
						me.attrNodes.add(attr);
					}
					
					if ( stackObj.size() > 0 ) {
						xmlNodeS father = (xmlNodeS) stackObj.peek();
						father.AddChildNode(me);
					}else{
						head = me;
					}
					stackObj.push(me);
				
				break;
				
				case XmlPullParser.END_TAG: 
					if ( stackObj.size() > 0 ) {
						stackObj.pop( );//弹出栈顶元素
					}
				
				break;
				case XmlPullParser.TEXT:
					if ( stackObj.size() > 0 ) {
						xmlNodeS me1 = stackObj.peek();
						String tempvalue = xmlParser.getText();
						tempvalue = tempvalue.trim();
						me1.strText = AntiEscape(tempvalue);
					}
				break;
				}

				eventType = xmlParser.next();
			}
			
			

		} catch (Exception e) {
			MyLogUtil.LogE("ParserXMLinner=" + e.toString());
		}
		stackObj.clear( );
		return head;
	}
	public static xmlNodeS ParserXML( String xml )
	{
		// A null string throws NullPointerException here, before any parsing.
		ByteArrayInputStream bytesobj = new ByteArrayInputStream(xml.getBytes( ));
		return ParserXMLinner(bytesobj);
	}
	
	
	public static xmlNodeS ParserXML( byte[] xml )
	{
		ByteArrayInputStream bytesobj = new ByteArrayInputStream(xml);
		return ParserXMLinner(bytesobj);
	}

/**
 * Example: a node with tag "r" and text "a&b" gives the declaration followed by "<r>a&amp;b</r>".
 */
public String CreateXML() {
	String txt = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	
	return txt + CreateXMLInner();
}

/**
 * Attribute values and text are both written through Escape. Null or empty text
 * still gives an open and close tag pair, with children placed after the text.
 */
private String CreateXMLInner() {
	String str = "<" + strTag ;
	
	attrNode attr;
	//创建属性
	for (int i=0;i<attrNodes.size();i++) {
		attr = attrNodes.get(i);
		// String concatenation turns a null value into the text null, so key k is written as
		// k="null".
		str += " " + attr.strKey + "=\"" + (attr.strValue != null ? Escape(attr.strValue) : attr.strValue) + "\"";
	}
	str += ">";
	
	//创建文本描述
	if ( strText != null && strText.length() > 0 ) {
		str +=  Escape(strText);
	}
	
	//创建子结点数据
	if ( childNodes.size() > 0 ) {
		xmlNodeS me;
		// Children are appended in list order after this node's text, so mixed content cannot be
		// rebuilt exactly.
		for(int j=0;j<childNodes.size();j++) {
			me = childNodes.get(j);
			str += me.CreateXMLInner( );
		}
	}
	
	str +=  "</" + strTag + ">";
	
	return str;
}

/**
 * Recursively nulls every attached object in the subtree and leaves tags, text, attributes and
 * children in place.
 */
public void clearObjects() {
	oattach = null;
	for(int i=0;i<childNodes.size();i++) {
		xmlNodeS me = childNodes.get(i);
		me.clearObjects( );
	}
}
}
