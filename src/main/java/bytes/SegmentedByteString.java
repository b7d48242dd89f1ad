/*
 * Builds a read-only byte string over a Buffer2's segment chain without copying bytes. The
 * constructor walks the chain twice: first to count the segments that cover byteCount, then to
 * record each segment's array, its running end total and its start position in directory. Reads
 * turn a logical position into a segment with a binary search over the running totals, then add
 * that segment's start offset. Text, encoding, substring and case operations first copy everything
 * into a contiguous ByteString and delegate to it.
 */
package bytes;

import java.util.Arrays;

/**
 * A {@link ByteString} backed by the segments of a {@link Buffer2}. The segments are not copied:
 * they are shared with the buffer they were taken from and are marked as shared.
 */
public final class SegmentedByteString extends ByteString {
	/** Backing byte arrays. */
	public final transient byte[][] segments;

	/**
	 * Running totals of segment lengths (index i), followed by each segment's start offset
	 * in its byte array (index segments.length + i).
	 */
	public final transient int[] directory;

	public SegmentedByteString(Buffer2 buffer, int byteCount) {
		super(null);

		// Fails before either walk if byteCount exceeds the buffer size, so both loops stay within
		// the chain.
		ByteUtil.checkOffsetAndCount(buffer.size, 0, byteCount);

		// Walk through the buffer to count how many segments we'll need.
		int offset = 0;
		int segmentCount = 0;
		for (Segment s = buffer.head; offset < byteCount; s = s.next) {
			if (s.limit == s.pos) {
				throw new AssertionError("s.limit == s.pos");
			}
			offset += (s.limit - s.pos);
			segmentCount++;
		}

		// Walk through the buffer again to assign segments and build directory.
		this.segments = new byte[segmentCount][];
		// Example: segments (pos 10, 5 bytes) and (pos 0, 8 bytes) give directory [5, 13, 10, 0].
		this.directory = new int[segmentCount * 2];
		offset = 0;
		segmentCount = 0;
		for (Segment s = buffer.head; offset < byteCount; s = s.next) {
			segments[segmentCount] = s.data;
			offset += s.limit - s.pos;
			// Prevent accumulating size when only a portion of the buffer is read.
			if (offset > byteCount) offset = byteCount;
			directory[segmentCount] = offset;
			directory[segments.length + segmentCount] = s.pos;
			s.shared = true;
			segmentCount++;
		}
	}

	@Override
	public String base64() {
		return asByteString().base64();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (o instanceof ByteString) {
			ByteString that = (ByteString) o;
			if (that.size() == size() && rangeEquals(0, that, 0, size())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public byte getByte(int pos) {
		// Checks pos against the total size, which is the last running total.
		ByteUtil.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
		int segment = segmentIndex(pos);
		// The running total before this segment is its first logical position.
		int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
		byte[] d = segments[segment];
		int offset = directory[segments.length + segment];
		return d[pos - segmentOffset + offset];
	}

	@Override
	public int hashCode() {
		// A hash of 0 means not yet computed, so the loop runs at most once per instance unless
		// the hash is truly 0.
		int h = hash;
		if (h != 0) return h;
		h = 1;
		int seg = 0;
		int end = 0;
		for (int i = 0, size = segments.length; i < size; i++) {
			byte[] d = segments[i];
			int start = directory[size + i]; // segment offset
			end = directory[i];
			// end - seg is this segment's byte count; the 31 * h + byte formula starting at 1
			// gives the same value as Arrays.hashCode on the copied bytes.
			for (int j = start, segmentLimit = end - seg + start; j < segmentLimit; j++) {
				h = 31 * h + d[j];
			}
			seg = end;
		}
		hash = h;
		return h;
	}

	@Override
	public String hex() {
		return asByteString().hex();
	}

	@Override
	public byte[] toByteArray() {
		return copyBytes();
	}

	@Override
	public boolean rangeEquals(int pos, ByteString o, int offset, int count) {
		if (pos < 0 || pos > size() - count) {
			return false;
		}

		for (int s = segmentIndex(pos); count > 0; s++) {
			int segmentOffset = s == 0 ? 0 : directory[s - 1];
			// Equals directory[s] - pos, which is the bytes left in segment s from pos, capped by
			// count; e.g. directory [5, 13] with pos 3, count 6 compares 2 bytes in segment 0,
			// then 4 in segment 1.
			int stepSize = Math.min(count, directory[s] - segmentOffset + segmentOffset - pos);

			// Maps the logical position to an index in the segment's array by adding the segment's
			// start offset.
			int segmentPos = pos - segmentOffset + directory[segments.length + s];
			if (!o.rangeEquals(offset, segments[s], segmentPos, stepSize)) {
				return false;
			}

			offset += stepSize;
			pos += stepSize;
			count -= stepSize;
		}

		return true;
	}

	@Override
	public boolean rangeEquals(int pos, byte[] o, int offset, int count) {
		if (pos < 0 || pos > size() - count || offset < 0 || offset > o.length - count) {
			return false;
		}

		for (int s = segmentIndex(pos); count > 0; s++) {
			int segmentOffset = s == 0 ? 0 : directory[s - 1];
			int stepSize = Math.min(count, directory[s] - segmentOffset + segmentOffset - pos);

			int segmentPos = pos - segmentOffset + directory[segments.length + s];
			if (!ByteUtil.rangeEquals(segments[s], segmentPos, o, offset, stepSize)) {
				return false;
			}

			offset += stepSize;
			pos += stepSize;
			count -= stepSize;
		}

		return true;
	}

	@Override
	public ByteString toAsciiLowercase() {
		return asByteString().toAsciiLowercase();
	}

	@Override
	public int size() {
		return directory[segments.length - 1];
	}

	@Override
	public ByteString substring(int beginIndex, int endIndex) {
		return asByteString().substring(beginIndex, endIndex);
	}

	@Override
	public ByteString toAsciiUppercase() {
		return asByteString().toAsciiUppercase();
	}

	@Override
	public byte[] copyBytes() {
		byte[] bytes = new byte[directory[segments.length - 1]];
		int segment = 0;
		for (int i = 0, size = segments.length; i < size; i++) {
			int segmentOffset = directory[size + i];
			int segmentLimit = directory[i];
			int segmentSize = segmentLimit - segment;
			// Each segment's bytes land at that segment's running start in the output.
			System.arraycopy(segments[i], segmentOffset, bytes, segment, segmentSize);
			segment = segmentLimit;
		}
		return bytes;
	}

	@Override
	public String utf8() {
		return asByteString().utf8();
	}

	@Override
	public void writeTo(Buffer2 buffer) {
		int segment = 0;
		for (int i = 0, size = segments.length; i < size; i++) {
			int segmentOffset = directory[size + i];
			int segmentLimit = directory[i];
			int byteCount = segmentLimit - segment;
			// New Segment objects reuse the same arrays with the shared flag set, so writing adds
			// no byte copies.
			Segment s = new Segment(segments[i], segmentOffset, segmentOffset + byteCount, true, false);
			// An empty buffer takes the first segment as a head linked to itself; later segments
			// are pushed after the tail, head.prev.
			if (buffer.head == null) {
				buffer.head = s.next = s.prev = s;
			} else {
				buffer.head.prev.push(s);
			}
			segment = segmentLimit;
		}
		// After the loop, segment holds the last running total, which is the byte count added.
		buffer.size += (long) segment;
	}

	@Override
	public String toString() {
		return asByteString().toString();
	}

	/**
	 * Returns the index of the segment that contains the byte at {@code pos}.
	 */
	public final int segmentIndex(int pos) {
		// Searches for pos + 1 because each running total is an exclusive end: in [5, 13], pos 4
		// finds 5 at index 0, and pos 7 misses 8, so the insertion point ~i is 1.
		int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
		return i >= 0 ? i : ~i;
	}

	public final ByteString asByteString() {
		return new ByteString(copyBytes());
	}

}
