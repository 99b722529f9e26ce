// Stand-in for the IPU platform library com.ai.ipu.common (not served): reads an XML document with dom4j.
package com.ai.ipu.common.xml;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dom4jHelper {
    private Document document;

    public Dom4jHelper(InputStream in) throws Exception {
        document = new SAXReader().read(in);
    }

    /**
     * @return {根节点名: 每个子节点一个Map，子节点名 + "_attr" → 子节点的属性}
     */
    public Map<String, Object> getAll() {
        Element root = document.getRootElement();
        List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
        for (Element child : root.elements()) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put(child.getName() + "_attr", takeAttributes(child));
            children.add(data);
        }
        Map<String, Object> all = new HashMap<String, Object>();
        all.put(root.getName(), children);
        return all;
    }

    /**
     * @param path 形如"root/a/b"
     * @return 路径上每个节点的属性
     */
    public List<Map<String, String>> getAttributes(String path) {
        String[] names = path.split("/");
        List<Element> elements = new ArrayList<Element>();
        if (document.getRootElement().getName().equals(names[0])) {
            elements.add(document.getRootElement());
        }
        for (int i = 1; i < names.length; i++) {
            List<Element> next = new ArrayList<Element>();
            for (Element element : elements) {
                next.addAll(element.elements(names[i]));
            }
            elements = next;
        }
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Element element : elements) {
            result.add(takeAttributes(element));
        }
        return result;
    }

    private static Map<String, String> takeAttributes(Element element) {
        Map<String, String> attrs = new HashMap<String, String>();
        for (Attribute attr : element.attributes()) {
            attrs.put(attr.getName(), attr.getValue());
        }
        return attrs;
    }
}
