/*
 * Mutable record for one principal's desk message: communication user ID, attachment ID, title,
 * message, source, creation time, attachment, a number, class name and read time. IsStar and
 * SubjectName have getters and setters, but neither constructor sets them, so they stay null until
 * their setters are called. The second constructor differs from the first only by also taking
 * readOn.
 */
package com.soltarex.android.CISK.SchoolApp;

public class SearchClassForPrincipalDesk {
	
	String CommunicationUserID;
	String AttachmentID;
	String Title;
	String Message;
	String Source;
	String CreatedOn;
	String IsStar;
	String SubjectName;
	String Attachment;
	Integer Number;
	/**
	 * These two fields start in lowercase, so the constructors and setters assign them through
	 * this. to avoid the parameters of the same name.
	 */
	String className;
	String readOn;

	
	/**
	 * Nine-argument form: readOn, IsStar and SubjectName are left null.
	 */
	public SearchClassForPrincipalDesk(String communicationUserID, String attachmentID, String title, String message, String source,
			String createdOn, String attachment,Integer number, String className) {
		super();
		CommunicationUserID = communicationUserID;
		AttachmentID = attachmentID;
		Attachment=attachment;
		Title = title;
		Message = message;
		Source = source;
		CreatedOn = createdOn;
		Attachment = attachment;
		Number=number;
		this.className=className;
	}


	/**
	 * Same as the nine-argument form, plus the read time.
	 */
	public SearchClassForPrincipalDesk(String communicationUserID, String attachmentID, String title, String message, String source,
			String createdOn, String attachment,Integer number, String className, String readOn) {
		super();
		CommunicationUserID = communicationUserID;
		AttachmentID = attachmentID;
		Attachment=attachment;
		Title = title;
		Message = message;
		Source = source;
		CreatedOn = createdOn;
		Attachment = attachment;
		Number=number;
		this.className=className;
		this.readOn=readOn;
	}


	/**
	 * Returns null unless setIsStar has been called, since no constructor takes the star flag.
	 */
	public String getIsStar() {
		return IsStar;
	}

	public void setIsStar(String isStar) {
		IsStar = isStar;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getReadOn() {
		return readOn;
	}

	public void setReadOn(String readOn) {
		this.readOn = readOn;
	}


	public String getClassName() {
		return className;
	}


	public void setClassName(String className) {
		this.className = className;
	}


	public String getCommunicationUserID() {
		return CommunicationUserID;
	}

	public void setCommunicationUserID(String communicationUserID) {
		CommunicationUserID = communicationUserID;
	}

	public String getAttachmentID() {
		return AttachmentID;
	}

	public void setAttachmentID(String attachmentID) {
		AttachmentID = attachmentID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getAttachment() {
		return Attachment;
	}

	public void setAttachment(String attachment) {
		Attachment = attachment;
	}

	/**
	 * Boxed Integer that may be null; unboxing it to int throws NullPointerException in that case.
	 */
	public Integer getNumber() {
		return Number;
	}

	public void setNumber(Integer number) {
		Number = number;
	}
}
