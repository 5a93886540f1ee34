/*
 * Describes one field of a logical object as an XML element tagged Field, holding each value both
 * in a Java field and in a child actuation with its own tag and character data. The constructors
 * build the FieldName, ObjectName and FieldType children, the path constructor adds a Path child,
 * and the display setters add or replace their own children. Instances sort by display order but
 * are equal only on name, object, type and path.
 */
package com.miretra.core.nlp.text.action;

public class FieldInfo extends XmlActuation implements Comparable {

	public static final String FIELD_TAG = "Field";
	public static final String DISPLAYABLE_TAG = "Displayable";
	public static final String DISPLAY_NAME_TAG = "DisplayName";
	public static final String DISPLAY_ORDER_TAG = "DisplayOrder";
	public static final String FORM_FIELD_TAG = "FormField";
	public static final String OBJECT_NAME_TAG = "ObjectName";
	public static final String FIELD_NAME_TAG = "FieldName";
	public static final String FIELD_TYPE_TAG = "FieldType";
	public static final String PATH_TAG = "Path";

	protected String fieldName;
	
	// logical object name
	protected String objectName;
	
	// the type of the field
	protected String fieldType;
	// the xml structure of how to get there
	protected String path;
	protected String displayName;
	/**
	 * Default used when a constructor without an order is called; only compareTo reads it.
	 */
	protected int order = 1;
	protected boolean displayable;
	protected boolean formField;
	
	/**
	 * These start as fresh instances; the first three are filled and attached by the base
	 * constructor, the path one only by the four-argument constructor.
	 */
	protected XmlActuation fieldNameActuation = new XmlActuation();
	protected XmlActuation objectNameActuation = new XmlActuation();
	protected XmlActuation fieldTypeActuation = new XmlActuation();
	protected XmlActuation pathActuation = new XmlActuation();
	
	/**
	 * The display setters replace these rather than edit them, so the instances created here are
	 * only ever passed to remove.
	 */
	protected XmlActuation displayNameActuation = new XmlActuation();
	protected XmlActuation displayableActuation = new XmlActuation();
	protected XmlActuation formFieldActuation = new XmlActuation();

	/**
	 * Null arguments become empty strings before being stored and written as character data, so
	 * these three getters never return null for instances built here.
	 */
	public FieldInfo(String fieldName, String objectName, String fieldType) {
		setTag(FIELD_TAG);
		if (fieldName == null) fieldName = "";
		if (objectName == null) objectName = "";
		if (fieldType == null) fieldType = "";
		
		this.fieldName = fieldName;
		this.objectName = objectName;
		this.fieldType = fieldType;
		
		fieldNameActuation.setTag(FIELD_NAME_TAG);
		fieldNameActuation.addCData(fieldName);
		add(fieldNameActuation);
		
		objectNameActuation.setTag(OBJECT_NAME_TAG);
		objectNameActuation.addCData(objectName);
		add(objectNameActuation);
		
		fieldTypeActuation.setTag(FIELD_TYPE_TAG);
		fieldTypeActuation.addCData(fieldType);
		add(fieldTypeActuation);
	}
	
	public FieldInfo(String fieldName,
					 String objectName,
					 String fieldType,
					 String path) {
		this(fieldName, objectName, fieldType);
		// Only this constructor sets path; with the others it stays null and no Path child is
		// added.
		if (path == null) path = "";
		this.path = path;
		pathActuation.setTag(PATH_TAG);
		pathActuation.addCData(path);
		add(pathActuation);
	}
	
	public FieldInfo(String fieldName,
					 String objectName,
					 String displayName,
					 String fieldType,
					 boolean displayable,
					 int order,
					 boolean formField) {
		// Order is set last and kept only in the field; none of the shown code builds a
		// DisplayOrder child for it.
		this(fieldName, objectName, fieldType);
		
		setDisplayName(displayName);
		setDisplayable(displayable);
		setFormField(formField);
		setOrder(order);
	}
	
	public String getObjectName() {
		return objectName;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	public String getFieldType() {
		return fieldType;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		
		// The previous child is removed before a new one is built, so repeated calls replace the
		// DisplayName element instead of adding another.
		remove(displayNameActuation);
		
		displayNameActuation = new XmlActuation();
		displayNameActuation.setTag(DISPLAY_NAME_TAG);
		displayNameActuation.addCData(displayName);
		add(displayNameActuation);
	}
	
	public int getOrder() {
		return order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	public boolean isDisplayable() {
		return displayable;
	}
	
	public void setDisplayable(boolean displayable) {
		this.displayable = displayable;
		
		remove(displayableActuation);
		
		displayableActuation = new XmlActuation();
		displayableActuation.setTag(DISPLAYABLE_TAG);
		// The flag is written as the text true or false.
		displayableActuation.addCData(Boolean.toString(displayable));
		add(displayableActuation);
	}
	
	public boolean isFormField() {
		return formField;
	}
	
	public void setFormField(boolean formField) {
		this.formField = formField;
		
		remove(formFieldActuation);
		
		formFieldActuation = new XmlActuation();
		formFieldActuation.setTag(FORM_FIELD_TAG);
		formFieldActuation.addCData(Boolean.toString(formField));
		add(formFieldActuation);
	}
	
	public int compareTo(Object obj) {
		// Any object that is not a FieldInfo gets -1, so it sorts after this one.
		if (!(obj instanceof FieldInfo)) return -1;
		FieldInfo compareField = (FieldInfo)obj;
		
		// Only order is compared: orders 2 and 5 give -1, and two fields with order 3 give 0
		// whatever their names, unlike equals.
		if (getOrder() < compareField.getOrder()) return -1;
		if (getOrder() > compareField.getOrder()) return 1;
		
		return 0;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Each of fieldName, objectName, fieldType and path is compared null-safely; display name,
		// order and both flags are ignored.
		if (!(obj instanceof FieldInfo)) return false;
		FieldInfo compareField = (FieldInfo)obj;
		
		if (fieldName == null) {
			if (compareField.fieldName != null) return false;
		}
		else if (!fieldName.equals(compareField.fieldName)) return false;

		if (objectName == null) {
			if (compareField.objectName != null) return false;
		}
		else if (!objectName.equals(compareField.objectName)) return false;
		if (fieldType == null) {
			if (compareField.fieldType != null) return false;
		}
		else if (!fieldType.equals(compareField.fieldType)) return false;
		// Two null paths count as equal, which covers instances built without the path
		// constructor.
		if (path == null) {
			if (compareField.path != null) return false;
		}
		else if (!path.equals(compareField.path)) return false;

		return true;
	}
	
	@Override
	public String toString() {
		// Without a display name this gives objectName:fieldName, so object Order and field total
		// give Order:total.
		if (displayName != null) return displayName;
		return objectName + ":" + fieldName;
	}
	
}

/* end FieldInfo.java */
