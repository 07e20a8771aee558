/*
 * Builds a jsoup node tree from tokens in XML mode, without HTML's implied tags or nesting rules.
 * A stack of open elements, with the document at its bottom, decides where each node goes.
 * insertNode appends to the element on top, start tags push unless they are self-closing, and end
 * tags pop through the nearest matching open element. parseXml sets up the parse, runs the
 * tokenizer loop that feeds processToken, and returns the document's top-level nodes. By default,
 * tag names keep their case.
 */
package app.xmlparse;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import org.jsoup.nodes.CDataNode;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.DocumentType;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.LeafNode;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.nodes.XmlDeclaration;

import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;
import org.jsoup.parser.ParseErrorList;
import org.jsoup.parser.ParseSettings;
import org.jsoup.parser.Parser;
import org.jsoup.parser.Tag;
import org.jsoup.parser.Token;
import org.jsoup.parser.TreeBuilder;

public class XmlTreeBuilder extends TreeBuilder {
    /**
     * Searches from the top of the stack for the nearest element with the normalized end-tag name,
     * then pops that element and everything above it. For example, with the stack document, a, b,
     * c, an end tag b leaves document, a, so c is closed implicitly.
     */
    private void popStackToClose(Token.EndTag endTag) {
        String elName = settings.normalizeTag(endTag.name);
        Element firstFound = null;

        for (int pos = stack.size() -1; pos >= 0; pos--) {
            Element next = stack.get(pos);
            if (next.nodeName().equals(elName)) {
                firstFound = next;
                break;
            }
        }
        if (firstFound == null)
            return; // not found, skip

        for (int pos = stack.size() -1; pos >= 0; pos--) {
            Element next = stack.get(pos);
            stack.remove(pos);
            if (next == firstFound)
                break;
        }
    }

    @Override
    ParseSettings defaultTagCase() {
        return ParseSettings.preserveCase;
    }

    @Override
    protected void initialiseParse(Reader input, String baseUri, ParseErrorList errors,  ParseSettings settings) {
        super.initialiseParse(input, baseUri, errors, settings);
        // insertNode appends to the top of the stack, so the document must sit there before any
        // token arrives for top-level nodes to land on it.
        stack.add(doc); // place the document onto the stack
        // Makes the resulting document serialize with XML syntax rather than HTML syntax.
        doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
    }

    @Override
    protected boolean processToken(Token token) {
        // start tag, end tag, doctype, comment, character, eof
       switch (token.type) {
            case StartTag:
                insertStartTag(token.asStartTag());
                break;

            case EndTag:
                popStackToClose(token.asEndTag());
                break;

            case Comment:
                insertComment(token.asComment());
                break;

            case Character:
                insertCharacter(token.asCharacter());
                break;

            case Doctype:
                insertDoctype(token.asDoctype());
                break;

            case EOF:
                break;

            default:
                Validate.fail( "Unexpected token type: " + token.type);
        }
        // Every token is accepted, and end tags with no matching open element are dropped silently
        // rather than reported.
        return true;
    }

    Element insertStartTag(Token.StartTag startTag) {
        Tag tag = Tag.valueOf(startTag.name(), settings);
        Element el = new Element(tag, baseUri, settings.normalizeAttributes(startTag.attributes));
        insertNode(el);
        // A self-closing element is appended but never pushed, so later nodes cannot become its
        // children.
        if (startTag.isSelfClosing()) {
            if (!tag.isKnownTag()) { // unknown tags are remembered as self closing
                tag.setSelfClosing();
            }
        } else {
            stack.add(el);
        }
        return el;
    }

    void insertCharacter(Token.Character characterToken) {
        String data = characterToken.getData();
        // CDATA sections keep their own node type so that they serialize back as CDATA instead of
        // as escaped text.
        LeafNode node = characterToken.isCData() ? new CDataNode(data) : new TextNode(data);
        insertNode(node);
    }

    void insertComment(Token.Comment commentToken) {
         Comment comment = new Comment(commentToken.getData());
          LeafNode insert = comment;
        if (commentToken.bogus) { // xml declarations are emitted as bogus comments (which is right for html, but not xml)
            String data = comment.getData();
            // Data such as ?xml version="1.0"? loses its first and last characters and is reparsed
            // as the tag <xml version="1.0">. That tag's name and attributes become an
            // XmlDeclaration, whose boolean flag is true only for the ! form.
            if (data.length() > 1 && (data.startsWith("!") || data.startsWith("?"))) {
                Element doc = Jsoup.parse("<" + data.substring(1, data.length() -1) + ">", baseUri, Parser.xmlParser());
                // If the reparse yields no element, the original comment is inserted unchanged.
                if (doc.childNodeSize() > 0) {
                    Element el = doc.child(0);
                    XmlDeclaration xmlDecl = new XmlDeclaration(settings.normalizeTag(el.tagName()), data.startsWith("!"));
                    xmlDecl.attributes().addAll(el.attributes());
                    insert = xmlDecl;
                }
            }
        }
        insertNode(insert);
    }

    void insertDoctype(Token.Doctype doctypeToken) {
        DocumentType doctypeNode = new DocumentType(
            settings.normalizeTag(doctypeToken.getName()),
            doctypeToken.getPublicId(),
            doctypeToken.getSystemIdentifier()
        );
        // Copies the key that records whether the doctype used PUBLIC or SYSTEM, so the output
        // keeps the same form.
        doctypeNode.setPubSysKey(doctypeToken.getPubSysKey());
        insertNode(doctypeNode);
    }


    List<Node> parseXml(String input, String baseUri, ParseErrorList errors,  ParseSettings settings) {
        initialiseParse(new StringReader(input), baseUri,  errors, settings);
        runParser();
        // Returns only the document's children, not the document node itself.
        return doc.childNodes();
    }

    
    private void insertNode(Node node) {
        currentElement().appendChild(node);
    }
}
