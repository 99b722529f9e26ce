// Stand-in for the IPU platform library com.ai.ipu.basic (not served): marks what is left out of the API docs.
package com.ai.ipu.basic.doc;

public @interface NonJavaDoc {
}
