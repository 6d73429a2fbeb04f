/* Stand-in for the product's native handwriting engine (kpenline): hands the strokes on to
   zinnia with the tegaki Simplified Chinese model. */
#include <jni.h>
#include <stdlib.h>
#include <zinnia.h>

#define MODEL "/usr/share/tegaki/models/zinnia/handwriting-zh_CN.model"
#define MAXS 512
#define S 300

static zinnia_recognizer_t *rec;
static int st[MAXS], en[MAXS];

JNIEXPORT jint JNICALL Java_com_welnetia_kpenchar_KPenLineInit(JNIEnv *env, jobject o, jbyteArray dirs)
{
	if (!rec) {
		rec = zinnia_recognizer_new();
		if (!zinnia_recognizer_open(rec, MODEL)) {
			zinnia_recognizer_destroy(rec);
			rec = NULL;
		}
	}
	return rec != NULL;
}

JNIEXPORT void JNICALL Java_com_welnetia_kpenchar_KPenLineUnInit(JNIEnv *env, jobject o)
{
	if (rec)
		zinnia_recognizer_destroy(rec);
	rec = NULL;
}

/* UTF-8 to UTF-16, returns the chars written */
static int dec(const unsigned char *s, jchar *d)
{
	int n = 0;
	while (*s) {
		unsigned c = *s++, k = c >= 0xf0 ? 3 : c >= 0xe0 ? 2 : c >= 0xc0;
		c &= k ? 0x3f >> k : 0x7f;
		while (k-- && *s)
			c = c << 6 | (*s++ & 0x3f);
		if (c > 0xffff) {
			c -= 0x10000;
			d[n++] = 0xd800 | c >> 10;
			c = 0xdc00 | (c & 0x3ff);
		}
		d[n++] = c;
	}
	return n;
}

/* strokes a..b-1 scaled into their bounding square, aspect kept and centred */
static zinnia_result_t *classify(const jshort *p, int a, int b, int nbest)
{
	int x0 = 32767, y0 = 32767, x1 = -32768, y1 = -32768, i, k, side;
	for (k = a; k < b; k++)
		for (i = st[k]; i < en[k]; i++) {
			if (p[2 * i] < x0) x0 = p[2 * i];
			if (p[2 * i] > x1) x1 = p[2 * i];
			if (p[2 * i + 1] < y0) y0 = p[2 * i + 1];
			if (p[2 * i + 1] > y1) y1 = p[2 * i + 1];
		}
	side = x1 - x0 > y1 - y0 ? x1 - x0 : y1 - y0;
	if (side < 1)
		side = 1;
	zinnia_character_t *c = zinnia_character_new();
	zinnia_character_set_width(c, S);
	zinnia_character_set_height(c, S);
	for (k = a; k < b; k++)
		for (i = st[k]; i < en[k]; i++)
			zinnia_character_add(c, k - a,
				(p[2 * i] - x0) * S / side + (S - (x1 - x0) * S / side) / 2,
				(p[2 * i + 1] - y0) * S / side + (S - (y1 - y0) * S / side) / 2);
	zinnia_result_t *r = zinnia_recognizer_classify(rec, c, nbest);
	zinnia_character_destroy(c);
	return r;
}

/* one stroke: 8 when it runs mostly leftward, 13 when it runs down then left, else 0 */
static int gesture(const jshort *p)
{
	int i, k = st[0], x0 = 32767, y0 = 32767, x1 = -32768, y1 = -32768;
	for (i = st[0]; i < en[0]; i++) {
		if (p[2 * i] < x0) x0 = p[2 * i];
		if (p[2 * i] > x1) x1 = p[2 * i];
		if (p[2 * i + 1] < y0) y0 = p[2 * i + 1];
		if (p[2 * i + 1] > y1) y1 = p[2 * i + 1];
		if (p[2 * i] + p[2 * i + 1] > p[2 * k] + p[2 * k + 1])
			k = i;
	}
	int f = 2 * st[0], l = 2 * (en[0] - 1), c = 2 * k;
	int down = p[c + 1] - p[f + 1], left = p[c] - p[l];
	if (down > 2 * abs(p[c] - p[f]) && left > 2 * abs(p[l + 1] - p[c + 1])
			&& 3 * down > left && 3 * left > down && 2 * down > y1 - y0 && 2 * left > x1 - x0)
		return 13;
	if (p[f] - p[l] > 2 * (y1 - y0) && p[f] - p[l] > (x1 - x0) / 2)
		return 8;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_welnetia_kpenchar_KPenLineRecognize(JNIEnv *env, jobject o,
		jshortArray pts, jint n, jcharArray out, jint outLen, jchar orientation, jchar deletion)
{
	jshort *p = (*env)->GetShortArrayElements(env, pts, NULL);
	int lim = (*env)->GetArrayLength(env, out), ns = 0, s = 0, i, g, cnt = 0, pos = 0;
	if (outLen < lim)
		lim = outLen;
	jchar *buf = calloc(lim + 1, sizeof(jchar)), tmp[16];
	for (i = 0; i < n / 2; i++) {
		if (p[2 * i] != -1 || (p[2 * i + 1] != 0 && p[2 * i + 1] != -1))
			continue;
		if (i > s && ns < MAXS) {
			st[ns] = s;
			en[ns++] = i;
		}
		s = i + 1;
		if (p[2 * i + 1] == -1)
			break;
	}
	if (i == n / 2 && i > s && ns < MAXS) {
		st[ns] = s;
		en[ns++] = i;
	}
	if (ns == 1 && (g = gesture(p))) {
		buf[0] = g;
		pos = 1;
	} else if (ns && rec && orientation == 2) {
		/* a line: a new character where a stroke starts right of the last one's end by a gap */
		int y0 = 32767, y1 = -32768, a = 0, right = -32768, k, len = 0;
		for (k = 0; k < ns; k++)
			for (i = st[k]; i < en[k]; i++) {
				if (p[2 * i + 1] < y0) y0 = p[2 * i + 1];
				if (p[2 * i + 1] > y1) y1 = p[2 * i + 1];
			}
		jchar *line = malloc((ns * 2 + 1) * sizeof(jchar));
		for (k = 0; k <= ns; k++) {
			int left = 32767, r = -32768;
			if (k < ns)
				for (i = st[k]; i < en[k]; i++) {
					if (p[2 * i] < left) left = p[2 * i];
					if (p[2 * i] > r) r = p[2 * i];
				}
			if (k == ns || (k > a && left - right > (y1 - y0) / 4)) {
				zinnia_result_t *res = classify(p, a, k, 1);
				if (res && zinnia_result_size(res))
					len += dec((const unsigned char *)zinnia_result_value(res, 0), line + len);
				if (res)
					zinnia_result_destroy(res);
				a = k;
				right = -32768;
			}
			if (r > right)
				right = r;
		}
		if (len && len < lim) {
			for (i = 0; i < len; i++)
				buf[i] = line[i];
			pos = len + 1;
			cnt = 1;
		}
		free(line);
	} else if (ns && rec) {
		zinnia_result_t *res = classify(p, 0, ns, 10);
		for (i = 0; res && i < (int)zinnia_result_size(res); i++) {
			int len = dec((const unsigned char *)zinnia_result_value(res, i), tmp);
			if (pos + len + 1 > lim)
				break;
			for (g = 0; g < len; g++)
				buf[pos++] = tmp[g];
			buf[pos++] = 0;
			cnt++;
		}
		if (res)
			zinnia_result_destroy(res);
	}
	(*env)->ReleaseShortArrayElements(env, pts, p, JNI_ABORT);
	(*env)->SetCharArrayRegion(env, out, 0, pos ? pos : 1, buf);
	free(buf);
	return cnt;
}
