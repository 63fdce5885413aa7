/*
 * Describes the open course data returned by the server and two request handles for it: one
 * fetches the course list as a single fixed page, the other fetches one course by id. Each handle
 * fixes its path and asks for a GET. It also names the class the reply is read into, and casts the
 * result to that class before passing it to the subclass's onSuccess. OpenCourseInfo is the shared
 * record, nesting a TeacherInfo, a LinkInfo and a period record from PeriodsService.
 */
package com.zalvalin.services;

import com.app.core.ServiceHandle;

import java.io.Serializable;
import java.lang.reflect.Type;

public class OpenCourseService {
	
	/**
	 * 开放课程
	 */
	public static class OpenCourseListInfo implements Serializable
	{
		private static final long serialVersionUID = 1301221964L;
		private OpenCourseInfo[] _items;
		private PeriodsService._linkInfo _links;
		private PeriodsService._metaInfo _meta;
		/**
		 * Returns the stored array itself, not a copy, so changes made by the caller are seen here
		 * too.
		 */
		public OpenCourseInfo[] get_items() {
			return _items;
		}
		public void set_items(OpenCourseInfo[] _items) {
			this._items = _items;
		}
		public PeriodsService._linkInfo get_links() {
			return _links;
		}
		public void set_links(PeriodsService._linkInfo _links) {
			this._links = _links;
		}
		public PeriodsService._metaInfo get_meta() {
			return _meta;
		}
		public void set_meta(PeriodsService._metaInfo _meta) {
			this._meta = _meta;
		}
		
		
	}
	
	/**
	 * Teacher record held by OpenCourseInfo.teacher, alongside the separate teacher_id field; each
	 * field is a plain value with one getter and one setter.
	 */
	public static class TeacherInfo implements Serializable
	{
		private static final long serialVersionUID = 949893107L;
		private int id;
		private String name;
		private int user_id;
		private String gender;
		private String birthday;
		private String address;
		private String photo_id;
		private String mobile;
		private String email;
		private String intro;
		private int is_delete;
		private int created_dt;
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getUser_id() {
			return user_id;
		}
		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}
		public String getGender() {
			return gender;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public String getBirthday() {
			return birthday;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getPhoto_id() {
			return photo_id;
		}
		public void setPhoto_id(String photo_id) {
			this.photo_id = photo_id;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getIntro() {
			return intro;
		}
		public void setIntro(String intro) {
			this.intro = intro;
		}
		public int getIs_delete() {
			return is_delete;
		}
		public void setIs_delete(int is_delete) {
			this.is_delete = is_delete;
		}
		public int getCreated_dt() {
			return created_dt;
		}
		public void setCreated_dt(int created_dt) {
			this.created_dt = created_dt;
		}
		
	}
	
	/**
	 * One open course; it is the value type of OpenCourseManager's cache, where course_category_id
	 * is the field matched by getCourseInfos(int).
	 */
	public static class OpenCourseInfo implements Serializable
	{
		/**
		 * Fixed serial version; a stored OpenCourseInfo written with another value fails to
		 * deserialize with InvalidClassException, and its nested TeacherInfo and LinkInfo
		 * implement Serializable too.
		 */
		private static final long serialVersionUID = 490562672L;
		private int id;
		private String name;
		private String cover1;
		private String cover2;
		private String cover_bg;
		private int course_category_id;
		private int course_tag;
		private String thumb;
		private String info;
		private String info_color;
		private int display_order;
		private int teacher_id;
		private int thread_id;
		private String section;
		private int status;
		private int updating;
		private int updated_dt;
		
		/**
		 * The four Url fields sit beside cover1, cover2, thumb and vertical without being derived
		 * from them anywhere in this class.
		 */
		private String coverUrl1;
		private String coverUrl2;
		private String thumbUrl;
		private String verticalUrl;
		/**
		 * 竖插图
		 */
		private String vertical;
		/**
		 * Full teacher record, separate from teacher_id; nothing in this class keeps the two
		 * consistent.
		 */
		private TeacherInfo teacher;
		/**
		 * 学习人数
		 */
		private int studentCount;
		
		private PeriodsService.PeriodInfo latestPeriod;
		
		/**
		 * Held in _links but read and written through getLinks and setLinks, whose names drop the
		 * underscore.
		 */
		private LinkInfo _links;
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		/**
		 * Lists every field except vertical and verticalUrl; teacher and _links print as default
		 * object strings, since TeacherInfo and LinkInfo define no toString.
		 */
		public String toString() {
			return "OpenCourseInfo [id=" + id + ", name=" + name + ", cover1="
					+ cover1 + ", cover2=" + cover2 + ", cover_bg=" + cover_bg
					+ ", course_category_id=" + course_category_id
					+ ", course_tag=" + course_tag + ", thumb=" + thumb
					+ ", info=" + info + ", info_color=" + info_color
					+ ", display_order=" + display_order + ", teacher_id="
					+ teacher_id + ", thread_id=" + thread_id + ", section="
					+ section + ", status=" + status + ", updating=" + updating
					+ ", updated_dt=" + updated_dt + ", coverUrl1=" + coverUrl1
					+ ", coverUrl2=" + coverUrl2 + ", thumbUrl=" + thumbUrl
					+ ", teacher=" + teacher + ", latestPeriod=" + latestPeriod
					+ ", studentCount=" + studentCount + ", _links=" + _links
					+ "]";
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCover1() {
			return cover1;
		}
		public void setCover1(String cover1) {
			this.cover1 = cover1;
		}
		public String getCover2() {
			return cover2;
		}
		public void setCover2(String cover2) {
			this.cover2 = cover2;
		}
		public String getCover_bg() {
			return cover_bg;
		}
		public void setCover_bg(String cover_bg) {
			this.cover_bg = cover_bg;
		}
		public int getCourse_category_id() {
			return course_category_id;
		}
		public void setCourse_category_id(int course_category_id) {
			this.course_category_id = course_category_id;
		}
		public int getCourse_tag() {
			return course_tag;
		}
		public void setCourse_tag(int course_tag) {
			this.course_tag = course_tag;
		}
		public String getThumb() {
			return thumb;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public String getInfo_color() {
			return info_color;
		}
		public void setInfo_color(String info_color) {
			this.info_color = info_color;
		}
		public int getDisplay_order() {
			return display_order;
		}
		public void setDisplay_order(int display_order) {
			this.display_order = display_order;
		}
		public int getTeacher_id() {
			return teacher_id;
		}
		public void setTeacher_id(int teacher_id) {
			this.teacher_id = teacher_id;
		}
		public int getThread_id() {
			return thread_id;
		}
		public void setThread_id(int thread_id) {
			this.thread_id = thread_id;
		}
		public String getSection() {
			return section;
		}
		public void setSection(String section) {
			this.section = section;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getUpdating() {
			return updating;
		}
		public void setUpdating(int updating) {
			this.updating = updating;
		}
		public int getUpdated_dt() {
			return updated_dt;
		}
		public void setUpdated_dt(int updated_dt) {
			this.updated_dt = updated_dt;
		}
		public String getCoverUrl1() {
			return coverUrl1;
		}
		public void setCoverUrl1(String coverUrl1) {
			this.coverUrl1 = coverUrl1;
		}
		public String getCoverUrl2() {
			return coverUrl2;
		}
		public void setCoverUrl2(String coverUrl2) {
			this.coverUrl2 = coverUrl2;
		}
		public String getThumbUrl() {
			return thumbUrl;
		}
		public void setThumbUrl(String thumbUrl) {
			this.thumbUrl = thumbUrl;
		}
		public TeacherInfo getTeacher() {
			return teacher;
		}
		public void setTeacher(TeacherInfo teacher) {
			this.teacher = teacher;
		}
		public PeriodsService.PeriodInfo getLatestPeriod() {
			return latestPeriod;
		}
		public void setLatestPeriod(PeriodsService.PeriodInfo latestPeriod) {
			this.latestPeriod = latestPeriod;
		}
		public int getStudentCount() {
			return studentCount;
		}
		public void setStudentCount(int studentCount) {
			this.studentCount = studentCount;
		}
		public LinkInfo getLinks() {
			return _links;
		}
		public void setLinks(LinkInfo _links) {
			this._links = _links;
		}
		public String getVerticalUrl() {
			return verticalUrl;
		}
		public void setVerticalUrl(String verticalUrl) {
			this.verticalUrl = verticalUrl;
		}
		public String getVertical() {
			return vertical;
		}
		public void setVertical(String vertical) {
			this.vertical = vertical;
		}
		
		
		
	}
	
	/**
	 * Link record for a course, holding only the share string.
	 */
	public static class LinkInfo implements Serializable
	{
		private static final long serialVersionUID = 1219371292L;
		
		private String share;

		public String getShare() {
			return share;
		}

		public void setShare(String share) {
			this.share = share;
		}
		

	}
	
	/**
	 * Carries the id that OpenCourseHandle.execute copies into the handle before the request
	 * starts; the no-argument constructor leaves it null until setId is called.
	 */
	public static class OpenCourseArg{

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		private String id;
		
		public OpenCourseArg(){
			
		}
		
		public OpenCourseArg(String id){
			this.id = id;
		}
	}
	
	public static abstract class OpenCourseListHandle extends ServiceHandle
	{

		@Override
		public final String getUrl() {
			// Fixed query: sorted by "-updated_dt", and only page 1 is ever requested, with
			// per-page set to 2000.
			return "/course/open?sort=-updated_dt&page=1&per-page=2000";
		}
		
		protected abstract void onSuccess(OpenCourseListInfo result,Object userState);
		
		/**
		 * Declares OpenCourseListInfo as the result type; onResult casts to this same class, so
		 * changing one without the other fails the cast with ClassCastException.
		 */
		public final Type getResultType() {
			return OpenCourseListInfo.class;
		}
		
		public final boolean isPost(){
			return false;
		}
		
		/**
		 * Declared final so every subclass receives the typed result through onSuccess; the base
		 * onResult runs only after onSuccess returns normally.
		 */
		protected final void onResult(Object result,Object userState){
			onSuccess((OpenCourseListInfo)result,userState);
			
			super.onResult(result, userState);
		}
		
		/**
		 * Same request with a null userState.
		 */
		public void execute()
		{
			execute(null);
		}
		
		public void execute(Object userState)
		{
			startRequest(null, userState);
		}
	}
	
	public static abstract class OpenCourseHandle extends ServiceHandle
	{

		/**
		 * Set by execute just before startRequest; getUrl reads it, e.g. id "15" gives
		 * "/course/open/15", and a handle never executed yields "/course/open/null".
		 */
		private String id;
		
		public final String getUrl()
		{
			return "/course/open/"+id;
		}
		
		protected abstract void onSuccess(OpenCourseInfo result,Object userState);
		
		
		public final Type getResultType() {
			return OpenCourseInfo.class;
		}


		public final boolean isPost(){
			return false;
		}
		
		protected final void onResult(Object result,Object userState){
			onSuccess((OpenCourseInfo)result,userState);
			
			super.onResult(result, userState);
		}
		
		/**
		 * Overload without userState; passes null for it.
		 */
		public void execute(OpenCourseArg arg)
		{
			execute(arg,null);
		}
		
		/**
		 * arg must not be null; each call overwrites id, so reusing one handle for another course
		 * changes the path its getUrl returns.
		 */
		public void execute(OpenCourseArg arg,Object userState)
		{
			id = arg.getId();
			startRequest(null, userState);
		}
	}

}
