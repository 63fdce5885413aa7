/*
 * Requests two JSON resources, one per video and one per user, from a fixed host of their own
 * instead of the default service address, and reads them into PolyvInfo and PolyvUserInfo. Each
 * handle stores the id given to execute, builds its path from it, asks for a GET and hands the
 * cast result to its subclass's onSuccess.
 */
package com.zalvalin.services;

import com.app.core.ServiceHandle;

import java.lang.reflect.Type;

public class PolyvService {

	/**
	 * Video details holder; declared as a non-static inner class, so each instance needs an
	 * enclosing PolyvService and cannot be created from the class alone.
	 */
	public class PolyvInfo{
		private String out_br;
		private String swf_link;
		private int my_br;
		private int status;
		private int seed;
		private String videolink;
		/**
		 * The mp4, hls and flv fields hold string arrays, and their getters return those arrays
		 * themselves rather than copies.
		 */
		private String[] mp4;
		private String[] hls;
		private String hlsIndex;
		private int df_num;
		private String duration;
		private String first_image;
		private String[] flv;
		
		
		
		public String getOut_br() {
			return out_br;
		}
		public void setOut_br(String out_br) {
			this.out_br = out_br;
		}
		public String getSwf_link() {
			return swf_link;
		}
		public void setSwf_link(String swf_link) {
			this.swf_link = swf_link;
		}
		public int getMy_br() {
			return my_br;
		}
		public void setMy_br(int my_br) {
			this.my_br = my_br;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getSeed() {
			return seed;
		}
		public void setSeed(int seed) {
			this.seed = seed;
		}
		public String getVideolink() {
			return videolink;
		}
		public void setVideolink(String videolink) {
			this.videolink = videolink;
		}
		public String[] getMp4() {
			return mp4;
		}
		public void setMp4(String[] mp4) {
			this.mp4 = mp4;
		}
		public String[] getHls() {
			return hls;
		}
		public void setHls(String[] hls) {
			this.hls = hls;
		}
		public String getHlsIndex() {
			return hlsIndex;
		}
		public void setHlsIndex(String hlsIndex) {
			this.hlsIndex = hlsIndex;
		}
		public int getDf_num() {
			return df_num;
		}
		public void setDf_num(int df_num) {
			this.df_num = df_num;
		}
		public String getDuration() {
			return duration;
		}
		public void setDuration(String duration) {
			this.duration = duration;
		}
		public String getFirst_image() {
			return first_image;
		}
		public void setFirst_image(String first_image) {
			this.first_image = first_image;
		}
		public String[] getFlv() {
			return flv;
		}
		public void setFlv(String[] flv) {
			this.flv = flv;
		}
		
	}
	
	/**
	 * User settings holder, also a non-static inner class; player is typed Object, so callers must
	 * check its runtime type before casting it.
	 */
	public class PolyvUserInfo{
		
		private String disable_host;
		private Object player;
		private String hash;
		private String readtoken;
		private boolean outflow;
		private String provider;
		private String validUrl;
		private int setting_type;
		private String enable_host;
		private boolean timeoutflow;
		public String getDisable_host() {
			return disable_host;
		}
		public void setDisable_host(String disable_host) {
			this.disable_host = disable_host;
		}
		public Object getPlayer() {
			return player;
		}
		public void setPlayer(Object player) {
			this.player = player;
		}
		public String getHash() {
			return hash;
		}
		public void setHash(String hash) {
			this.hash = hash;
		}
		public String getReadtoken() {
			return readtoken;
		}
		public void setReadtoken(String readtoken) {
			this.readtoken = readtoken;
		}
		public boolean isOutflow() {
			return outflow;
		}
		public void setOutflow(boolean outflow) {
			this.outflow = outflow;
		}
		public String getProvider() {
			return provider;
		}
		public void setProvider(String provider) {
			this.provider = provider;
		}
		public String getValidUrl() {
			return validUrl;
		}
		public void setValidUrl(String validUrl) {
			this.validUrl = validUrl;
		}
		public int getSetting_type() {
			return setting_type;
		}
		public void setSetting_type(int setting_type) {
			this.setting_type = setting_type;
		}
		public String getEnable_host() {
			return enable_host;
		}
		public void setEnable_host(String enable_host) {
			this.enable_host = enable_host;
		}
		public boolean isTimeoutflow() {
			return timeoutflow;
		}
		public void setTimeoutflow(boolean timeoutflow) {
			this.timeoutflow = timeoutflow;
		}
		
		
	}

	
	public static abstract class VideoJsonHandle extends ServiceHandle{
		
		/**
		 * Package-private and set by execute; getUrl places it between "/videojson/" and ".js",
		 * e.g. id "abc" gives "/videojson/abc.js".
		 */
		String id;
		
		@Override
		public final String getUrl()
		{
			return "/videojson/"+id+".js";
		}
		
		/**
		 * Not final, unlike getUrl, so a subclass may point this handle at another host.
		 */
		@Override
		public String getServiceAddress() {
			
			return "http://v2.polyv.net";
		}
		
		protected abstract void onSuccess(PolyvInfo result,Object userState);
		
		public final Type getResultType() {
			return PolyvInfo.class;
		}
		
		public final boolean isPost(){
			return false;
		}
		
		/**
		 * Casts to PolyvInfo to match getResultType, calls onSuccess, then the base onResult; a
		 * throwing onSuccess skips the latter.
		 */
		protected final void onResult(Object result,Object userState){
			onSuccess((PolyvInfo)result,userState);
			
			super.onResult(result, userState);
		}
		
		public void execute(String id)
		{
			execute(id,null);
		}
		
		/**
		 * Stores id before startRequest so the path reflects this call; a later call on the same
		 * handle replaces it.
		 */
		public void execute(String id,Object userState)
		{
			this.id = id;
			startRequest(null, userState);
		}
	}
	
	public static abstract class UserJsonHandle extends ServiceHandle{
		
		/**
		 * Same role as VideoJsonHandle.id, here giving e.g. "/userjson/abc.js".
		 */
		String id;
		
		@Override
		public final String getUrl()
		{
			return "/userjson/"+id+".js";
		}
		
		@Override
		public String getServiceAddress() {
			
			return "http://v2.polyv.net";
		}
		
		protected abstract void onSuccess(PolyvUserInfo result,Object userState);
		
		public final Type getResultType() {
			return PolyvUserInfo.class;
		}
		
		public final boolean isPost(){
			return false;
		}
		
		/**
		 * Same order as in VideoJsonHandle: typed onSuccess first, base onResult after.
		 */
		protected final void onResult(Object result,Object userState){
			onSuccess((PolyvUserInfo)result,userState);
			
			super.onResult(result, userState);
		}
		
		public void execute(String id)
		{
			execute(id,null);
		}
		
		/**
		 * A null id yields the path "/userjson/null.js", since string concatenation turns null
		 * into the text null.
		 */
		public void execute(String id,Object userState)
		{
			this.id = id;
			startRequest(null, userState);
		}
	}
}
