/*
 * Extends Wc.d_2 with the underlying AnnotatedElement, its annotations, and a findMember lookup.
 */
package app.reflect.java;

import Mc.e_2;

import java.lang.reflect.AnnotatedElement;
import java.util.List;

public interface JavaAnnotatedMember extends Wc.d_2 {
    e_2 findMember(fd.c_2 fqName);

    List getAnnotations();

    AnnotatedElement getElement();
}
