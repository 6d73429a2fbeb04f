/* Stand-in for the product's native English dictionary engine (kpenworddict): prefix lookup in
   the word list kpsysdict.dat and in the user dictionary the app keeps in kpursdict.dat; hands on
   to nothing. The user dictionary is 0-ended words, most recent first, ended by an empty word. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

static int has(const char *u, int nu, const char *w, int wl)
{
	int i, l;
	for (i = 0; i < nu && u[i]; i += l + 1) {
		l = strnlen(u + i, nu - i);
		if (l == wl && !memcmp(u + i, w, wl))
			return 1;
	}
	return 0;
}

/* appends w when it begins with t, ignoring case, and fits */
static int put(char *buf, int *pos, int lim, const char *w, int wl, const char *t, int tl)
{
	if (!wl || wl < tl || strncasecmp(w, t, tl) || *pos + wl + 1 > lim)
		return 0;
	memcpy(buf + *pos, w, wl);
	*pos += wl + 1;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_welnetia_enworddict_KpenworddictFind(JNIEnv *env, jobject o,
		jbyteArray sys, jbyteArray user, jbyteArray typed, jbyteArray out, jint outLen)
{
	if (!out)
		return 0;
	int lim = (*env)->GetArrayLength(env, out), pos = 0, cnt = 0, i, l, wl;
	if (outLen < lim)
		lim = outLen;
	char *buf = calloc(lim + 1, 1);
	if (sys && user && typed) {
		int ns = (*env)->GetArrayLength(env, sys), nu = (*env)->GetArrayLength(env, user);
		int nt = (*env)->GetArrayLength(env, typed);
		char *s = (char *)(*env)->GetByteArrayElements(env, sys, NULL);
		char *u = (char *)(*env)->GetByteArrayElements(env, user, NULL);
		char t[33] = {0};
		(*env)->GetByteArrayRegion(env, typed, 0, nt < 32 ? nt : 32, (jbyte *)t);
		int tl = strlen(t);
		for (i = 0; i < nu && u[i]; i += l + 1) {
			l = strnlen(u + i, nu - i);
			cnt += put(buf, &pos, lim, u + i, l, t, tl);
		}
		for (i = 0; i < ns; i += l + 1) {
			for (l = 0; i + l < ns && s[i + l] != '\n'; l++)
				;
			wl = l && s[i + l - 1] == '\r' ? l - 1 : l;
			if (!has(u, nu, s + i, wl))
				cnt += put(buf, &pos, lim, s + i, wl, t, tl);
		}
		(*env)->ReleaseByteArrayElements(env, sys, (jbyte *)s, JNI_ABORT);
		(*env)->ReleaseByteArrayElements(env, user, (jbyte *)u, JNI_ABORT);
	}
	(*env)->SetByteArrayRegion(env, out, 0, lim, (jbyte *)buf);
	free(buf);
	return cnt;
}

/* puts the word first in the user dictionary, in place */
JNIEXPORT jint JNICALL Java_com_welnetia_enworddict_KpenworddictSelect(JNIEnv *env, jobject o,
		jbyteArray sys, jbyteArray user, jbyteArray word)
{
	if (!sys || !user || !word)
		return 0;
	int nu = (*env)->GetArrayLength(env, user), nw = (*env)->GetArrayLength(env, word), i, l, pos;
	char *w = (char *)(*env)->GetByteArrayElements(env, word, NULL);
	int wl = strnlen(w, nw);
	if (!wl || wl + 2 > nu) {
		(*env)->ReleaseByteArrayElements(env, word, (jbyte *)w, JNI_ABORT);
		return 0;
	}
	char *u = (char *)(*env)->GetByteArrayElements(env, user, NULL), *nb = calloc(nu, 1);
	memcpy(nb, w, wl);
	pos = wl + 1;
	for (i = 0; i < nu && u[i]; i += l + 1) {
		l = strnlen(u + i, nu - i);
		if (l == wl && !memcmp(u + i, w, wl))
			continue;
		if (pos + l + 1 >= nu)
			break;
		memcpy(nb + pos, u + i, l);
		pos += l + 1;
	}
	memcpy(u, nb, nu);
	(*env)->ReleaseByteArrayElements(env, user, (jbyte *)u, 0);
	(*env)->ReleaseByteArrayElements(env, word, (jbyte *)w, JNI_ABORT);
	free(nb);
	return 1;
}
