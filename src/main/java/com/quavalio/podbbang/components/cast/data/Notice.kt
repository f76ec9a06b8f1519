/*
 * Models one notice post with its previous and next posts, attachments, badge, button state and
 * comment switch, filled by Gson and carried between Android components as a Parcelable. Each
 * nested type writes its own fields and reads them back through its CREATOR. Notice.writeToParcel
 * calls these writers in a fixed sequence, and NoticeCreator must read them back in exactly that
 * sequence. Each nullable member is preceded by an int flag, 0 for absent and 1 for present, so
 * the reader knows whether data follows. equals and hashCode cover every constructor field and use
 * the nested types' own equals and hashCode.
 */
package com.quavalio.podbbang.components.cast.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Notice(
	/**
	 * 번호
	 */
	@SerializedName("id")
	val id: Int,
	/**
	 * 타이틀
	 */
	@SerializedName("title")
	val title: String,
	/**
	 * 내용
	 */
	@SerializedName("content")
	val content: String,
	/**
	 * 생성(등록, 작성)일
	 */
	@SerializedName("createdAt")
	val createdAt: String,
	/**
	 * 수정일
	 */
	@SerializedName("updatedAt")
	val updatedAt: String,
	/**
	 * 이전글
	 */
	@SerializedName("prev")
	val prev: Prev?,
	/**
	 * 다음글
	 */
	@SerializedName("next")
	val next: Next?,
	/**
	 * 부제목 or 카테고리명
	 */
	@SerializedName("subject")
	private val subject: String?,
	
	@SerializedName("files")
	val files: List<Files>?,
	@SerializedName("badge")
	val badge: Badge?,
	@SerializedName("state")
	val state: State?,
	@SerializedName("useComment")
	val useComment: Boolean?
) : Parcelable {
	/**
	 * Label data for a notice, made of four required strings. Notice writes a Badge only after
	 * writing a presence flag of 1.
	 */
	class Badge(
		@SerializedName("text")
		val text: String,
		
		@SerializedName("textColor")
		val textColor: String,
		
		@SerializedName("tintColor")
		val tintColor: String,
		
		@SerializedName("type")
		val type: String
	) : Parcelable {
		override fun describeContents(): Int {
			return 0
		}
		
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(text)
			dest.writeString(textColor)
			dest.writeString(tintColor)
			dest.writeString(type)
		}
		
		/**
		 * Compares all four strings by value, consistent with hashCode, so badges behave correctly
		 * in sets and as map keys.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Badge) return false
			
			if (text != other.text) return false
			if (textColor != other.textColor) return false
			if (tintColor != other.tintColor) return false
			if (type != other.type) return false
			
			return true
		}
		
		/**
		 * Folds the field hashes with a multiplier of 31. With hashes a, b, c and d the result is
		 * ((a*31+b)*31+c)*31+d, and Int overflow wraps silently.
		 */
		override fun hashCode(): Int {
			var result = text.hashCode()
			result = 31 * result + textColor.hashCode()
			result = 31 * result + tintColor.hashCode()
			result = 31 * result + type.hashCode()
			return result
		}
		
		override fun toString(): String {
			return "Badge(text=$text, textColor=$textColor, tintColor=$tintColor, type=$type)"
		}
		
		class BadgeCreator : Parcelable.Creator<Badge> {
			/**
			 * Reads the strings back in write order: text, textColor, tintColor, type.
			 */
			override fun createFromParcel(parcel: Parcel): Badge {
				return Badge(
					text = parcel.readString(),
					textColor = parcel.readString(),
					tintColor = parcel.readString(),
					type = parcel.readString()
				)
			}
			
			override fun newArray(size: Int): Array<Badge?> {
				return arrayOfNulls(size)
			}
		}
		
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Badge> = BadgeCreator()
		}
	}
	
	class Files(
		@SerializedName("id")
		val id: Int,
		@SerializedName("name")
		val name: String,
		// Where the file is downloaded from, when the server gives it with the file.
		@SerializedName("url")
		val url: String? = null
	) : Parcelable {
		override fun describeContents(): Int {
			return 0
		}
		
		/**
		 * url is written last even when it is null, and FilesCreator reads it back from the same
		 * slot.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(id)
			dest.writeString(name)
			dest.writeString(url)
		}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Files) return false
			
			if (id != other.id) return false
			if (name != other.name) return false
			
			return true
		}
		
		/**
		 * Worked example: with id 7 and a name hash of h, the result is 7*31+h, which is 217+h.
		 */
		override fun hashCode(): Int {
			var result = id
			result = 31 * result + name.hashCode()
			return result
		}
		
		override fun toString(): String {
			return "Files(id=$id, name=$name)"
		}
		
		class FilesCreator : Parcelable.Creator<Files> {
			override fun createFromParcel(parcel: Parcel): Files {
				return Files(
					id = parcel.readInt(),
					name = parcel.readString(),
					url = parcel.readString()
				)
			}
			
			override fun newArray(size: Int): Array<Files?> {
				return arrayOfNulls(size)
			}
		}
		
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Files> = FilesCreator()
		}
	}
	
	/**
	 * Parcelled as an int followed by a string. NoticeCreator builds a Next only after it reads a
	 * presence flag that is not 0.
	 */
	class Next
	/**
	 * 다음글 클래스
	 *
	 * @param id    번호
	 * @param title 타이틀
	 */(
		@SerializedName("id")
		val id: Int,
		@SerializedName("title")
		val title: String
	) : Parcelable {
		override fun describeContents(): Int {
			return 0
		}
		
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(id)
			dest.writeString(title)
		}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Next) return false
			
			if (id != other.id) return false
			if (title != other.title) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = id
			result = 31 * result + title.hashCode()
			return result
		}
		
		override fun toString(): String {
			return "Next(id=$id, title=$title)"
		}
		
		class NextCreator : Parcelable.Creator<Next> {
			/**
			 * Reads id before title, matching writeToParcel.
			 */
			override fun createFromParcel(parcel: Parcel): Next {
				return Next(
					id = parcel.readInt(),
					title = parcel.readString()
				)
			}
			
			override fun newArray(size: Int): Array<Next?> {
				return arrayOfNulls(size)
			}
		}
		
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Next> = NextCreator()
		}
	}
	
	/**
	 * Uses the same int-then-string parcel layout as Next. The two are told apart only by their
	 * position in Notice's sequence, where prev comes before next.
	 */
	class Prev
	/**
	 * 이전글 클래스
	 *
	 * @param id    번호
	 * @param title 타이틀
	 */(
		@SerializedName("id")
		val id: Int,
		@SerializedName("title")
		val title: String
	) : Parcelable {
		override fun describeContents(): Int {
			return 0
		}
		
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(id)
			dest.writeString(title)
		}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Prev) return false
			
			if (id != other.id) return false
			if (title != other.title) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			var result = id
			result = 31 * result + title.hashCode()
			return result
		}
		
		override fun toString(): String {
			return "Prev(id=$id, title=$title)"
		}
		
		class PrevCreator : Parcelable.Creator<Prev> {
			override fun createFromParcel(parcel: Parcel): Prev {
				return Prev(
					id = parcel.readInt(),
					title = parcel.readString()
				)
			}
			
			override fun newArray(size: Int): Array<Prev?> {
				return arrayOfNulls(size)
			}
		}
		
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Prev> = PrevCreator()
		}
	}
	
	/**
	 * Wraps exactly one Button and writes no marker of its own, so its parcel form is just the
	 * button's fields.
	 */
	class State(
		@SerializedName("button")
		val button: Button
	) : Parcelable {
		override fun describeContents(): Int {
			return 0
		}
		
		/**
		 * Delegates straight to the button. For this reason StateCreator must pass the parcel to
		 * Button.CREATOR without reading anything first.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) {
			button.writeToParcel(dest, flags)
		}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is State) return false
			
			if (button != other.button) return false
			
			return true
		}
		
		override fun hashCode(): Int {
			return button.hashCode()
		}
		
		override fun toString(): String {
			return "State(button=$button)"
		}
		
		/**
		 * disabled is private and is used only by this class's parcelling, equality, hashing and
		 * toString.
		 */
		class Button(
			@SerializedName("type")
			val type: String,
			
			@SerializedName("name")
			val name: String,
			
			@SerializedName("disabled")
			private val disabled: Boolean
		) : Parcelable {
			override fun describeContents(): Int {
				return 0
			}
			
			override fun writeToParcel(dest: Parcel, flags: Int) {
				dest.writeString(type)
				dest.writeString(name)
				// The Boolean is written as 1 or 0, and ButtonCreator treats any non-zero int as
				// true.
				dest.writeInt(if (disabled) 1 else 0)
			}
			
			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is Button) return false
				
				if (type != other.type) return false
				if (name != other.name) return false
				if (disabled != other.disabled) return false
				
				return true
			}
			
			override fun hashCode(): Int {
				var result = type.hashCode()
				result = 31 * result + name.hashCode()
				// On the JVM, Boolean.hashCode gives 1231 for true and 1237 for false.
				result = 31 * result + disabled.hashCode()
				return result
			}
			
			override fun toString(): String {
				return "Button(type=$type, name=$name, disabled=$disabled)"
			}
			
			class ButtonCreator : Parcelable.Creator<Button> {
				override fun createFromParcel(parcel: Parcel): Button {
					return Button(
						type = parcel.readString(),
						name = parcel.readString(),
						disabled = parcel.readInt() != 0
					)
				}
				
				override fun newArray(size: Int): Array<Button?> {
					return arrayOfNulls(size)
				}
			}
			
			companion object {
				@JvmField
				val CREATOR: Parcelable.Creator<Button> = ButtonCreator()
			}
		}
		
		class StateCreator : Parcelable.Creator<State> {
			override fun createFromParcel(parcel: Parcel): State {
				return State(
					button = Button.CREATOR.createFromParcel(parcel)
				)
			}
			
			override fun newArray(size: Int): Array<State?> {
				return arrayOfNulls(size)
			}
		}
		
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<State> = StateCreator()
		}
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	/**
	 * Write order is: id, title, content, createdAt, updatedAt, flag plus prev, flag plus next,
	 * subject, flag plus size plus files, flag plus badge, flag plus state, flag plus useComment.
	 * NoticeCreator depends on this exact sequence.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(id)
		dest.writeString(title)
		dest.writeString(content)
		dest.writeString(createdAt)
		dest.writeString(updatedAt)
		if (prev == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			prev.writeToParcel(dest, flags)
		}
		if (next == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			next.writeToParcel(dest, flags)
		}
		dest.writeString(subject)
		
		// A null list writes only the flag 0. An empty list writes 1 and then a size of 0, so it
		// comes back as an empty list rather than null.
		if (files == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(files.size)
			// Elements are written back to back with no separator. The count written above tells
			// the reader when to stop.
			files.forEach { files ->
				files.writeToParcel(dest, flags)
			}
		}
		
		if (badge == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			badge.writeToParcel(dest, flags)
		}
		
		if (state == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			state.writeToParcel(dest, flags)
		}
		
		// 0 means null. Otherwise a 1 is written, followed by 1 or 0 for the value.
		if (useComment == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(if (useComment) 1 else 0)
		}
	}
	
	class NoticeCreator : Parcelable.Creator<Notice> {
		/**
		 * Mirrors writeToParcel step by step. Reading one field out of order shifts every later
		 * read and corrupts the rest of the object.
		 */
		override fun createFromParcel(parcel: Parcel): Notice {
			val id = parcel.readInt()
			val title = parcel.readString()
			val content = parcel.readString()
			val createdAt = parcel.readString()
			val updatedAt = parcel.readString()
			// A flag of 0 moves straight on to the next field. Any other value means the nested
			// object's fields follow.
			val prev = if (parcel.readInt() == 0) null else Prev.CREATOR.createFromParcel(parcel)
			val next = if (parcel.readInt() == 0) null else Next.CREATOR.createFromParcel(parcel)
			val subject = parcel.readString()
			
			// filesCount holds the presence flag, not the size, and the real element count is read
			// next. For example, the ints 1 and 2 produce a list of two Files read one after
			// another.
			val filesCount = parcel.readInt()
			val files = if (filesCount == 0) null
			else {
				val size = parcel.readInt()
				ArrayList<Files>(size).apply {
					repeat(size) {
						this.add(Files.CREATOR.createFromParcel(parcel))
					}
				}
			}
			
			val badge = if (parcel.readInt() == 0) null else Badge.CREATOR.createFromParcel(parcel)
			
			val state = if (parcel.readInt() == 0) null else State.CREATOR.createFromParcel(parcel)
			
			// useCommentCount also holds a presence flag. 0 gives null; otherwise the next int
			// gives true when it is non-zero.
			val useCommentCount = parcel.readInt()
			val useComment = if (useCommentCount == 0) null else (parcel.readInt() != 0)
			
			return Notice(
				id = id,
				title = title,
				content = content,
				createdAt = createdAt,
				updatedAt = updatedAt,
				prev = prev,
				next = next,
				subject = subject,
				files = files,
				badge = badge,
				state = state,
				useComment = useComment
			)
		}
		
		override fun newArray(size: Int): Array<Notice?> {
			return arrayOfNulls(size)
		}
	}
	
	/**
	 * files is compared with List equality, which checks the sizes and then each element in order
	 * using Files.equals.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Notice) return false
		
		if (id != other.id) return false
		if (title != other.title) return false
		if (content != other.content) return false
		if (createdAt != other.createdAt) return false
		if (updatedAt != other.updatedAt) return false
		if (prev != other.prev) return false
		if (next != other.next) return false
		if (subject != other.subject) return false
		if (files != other.files) return false
		if (badge != other.badge) return false
		if (state != other.state) return false
		if (useComment != other.useComment) return false
		
		return true
	}
	
	/**
	 * Each nullable member contributes 0 when it is null, so a notice without prev hashes as if
	 * prev's hash were 0.
	 */
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + title.hashCode()
		result = 31 * result + content.hashCode()
		result = 31 * result + createdAt.hashCode()
		result = 31 * result + updatedAt.hashCode()
		result = 31 * result + (prev?.hashCode() ?: 0)
		result = 31 * result + (next?.hashCode() ?: 0)
		result = 31 * result + (subject?.hashCode() ?: 0)
		result = 31 * result + (files?.hashCode() ?: 0)
		result = 31 * result + (badge?.hashCode() ?: 0)
		result = 31 * result + (state?.hashCode() ?: 0)
		result = 31 * result + (useComment?.hashCode() ?: 0)
		return result
	}
	
	override fun toString(): String {
		return "Notice(id=$id, title=$title, content=$content, createdAt=$createdAt, updatedAt=$updatedAt, prev=$prev, next=$next, subject=$subject, files=$files, badge=$badge, state=$state, useComment=$useComment)"
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Notice> = NoticeCreator()
	}
}
