/*
 * Mutable record for one homework entry: ID, class division, subject, staff first name, title and
 * subtitle, message, status, creation time, a number, attachment ID and attachment, and read time.
 * There are two constructors; the second adds readOn, and the first leaves it null. Every value
 * except Number is kept as the string passed in, with no validation or conversion, so dates and
 * status keep the caller's format.
 */
package com.soltarex.android.CISK.SchoolApp;

public class SearchClassForHomeWork {

	/**
	 * Package-private, so classes in this package can read the fields without the getters.
	 */
	String ID;
	String ClassDivision;
	String SubjectName;
	String StaffFname;
	String Title;
	String SubTitle;
	String Message;
	String Status;
	String CreatedOn;
	/**
	 * Boxed Integer that may be null; unboxing a null to int throws NullPointerException.
	 */
	Integer Number;
	String AttachmentID;
	String Attachment;
	String ReadOn;


	/**
	 * Parameters are positional and all strings except number, which sits between createdOn and
	 * attachmentID. Swapping two string arguments still compiles and silently fills the wrong
	 * fields.
	 */
	public SearchClassForHomeWork(String id, String classDivision, String subjectName, String staffFname, String title, String subTitle,
			String message, String status, String createdOn,Integer number, String attachmentID, String attachment)
	{
		super();
		ID = id;
		ClassDivision = classDivision;
		SubjectName = subjectName;
		StaffFname = staffFname;
		Title = title;
		SubTitle = subTitle;
		Message = message;
		Status = status;
		CreatedOn = createdOn;
		Number=number;
		AttachmentID = attachmentID;
		Attachment = attachment;
	}

	/**
	 * Same as the twelve-argument form, plus the read time.
	 */
	public SearchClassForHomeWork(String id, String classDivision, String subjectName, String staffFname, String title, String subTitle,
								  String message, String status, String createdOn,Integer number, String attachmentID, String attachment, String readOn)
	{
		super();
		ID = id;
		ClassDivision = classDivision;
		SubjectName = subjectName;
		StaffFname = staffFname;
		Title = title;
		SubTitle = subTitle;
		Message = message;
		Status = status;
		CreatedOn = createdOn;
		Number=number;
		AttachmentID = attachmentID;
		Attachment = attachment;
		ReadOn=readOn;
	}

	/**
	 * Null when the twelve-argument constructor was used, unless setReadOn has been called since.
	 */
	public String getReadOn() {
		return ReadOn;
	}

	public void setReadOn(String readOn) {
		ReadOn = readOn;
	}

	public String getAttachmentID() {
		return AttachmentID;
	}

	public void setAttachmentID(String attachmentID) {
		AttachmentID = attachmentID;
	}

	public String getAttachment() {
		return Attachment;
	}

	public void setAttachment(String attachment) {
		Attachment = attachment;
	}

	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	public String getClassDivision() {
		return ClassDivision;
	}
	public void setClassDivision(String classDivision) {
		ClassDivision = classDivision;
	}
	public String getSubjectName() {
		return SubjectName;
	}
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	public String getStaffFname() {
		return StaffFname;
	}
	public void setStaffFname(String staffFname) {
		StaffFname = staffFname;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSubTitle() {
		return SubTitle;
	}
	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public Integer getNumber() {
		return Number;
	}

	public void setNumber(Integer number) {
		Number = number;
	}
}
