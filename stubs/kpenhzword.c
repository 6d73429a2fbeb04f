/* Stand-in for the product's native Chinese association engine (kpenhzword): a small phrase
   table kept here; hands on to nothing. */
#include <jni.h>
#include <stdlib.h>
#include <uchar.h>

static const char16_t words[] =
	u"十分 十足 十月 十年 十字 十万 一个 一起 一样 一定 一些 一切 一直 一般 一天 一点 "
	u"二月 二十 二手 三个 三月 三十 四月 四川 五月 五十 六月 七月 八月 九月 "
	u"中国 中心 中间 中文 中午 中学 中央 人民 人们 人生 人口 人员 人家 人类 "
	u"大家 大学 大概 大小 大人 大量 大多 大会 我们 我的 我国 我家 你们 你好 你的 "
	u"他们 他的 他人 她们 她的 好的 好像 好人 好处 好看 好吃 好多 "
	u"上海 上午 上面 上班 上学 上去 上来 上网 下午 下面 下来 下去 下班 下雨 下载 "
	u"不是 不会 不要 不能 不过 不同 不错 不好 不知道 的确 的话 是的 是否 是不是 "
	u"在家 在于 在这里 有人 有些 有的 有时 有点 有关 有名 这个 这些 这里 这样 这么 这时 "
	u"那个 那些 那里 那样 那么 来自 来说 来到 来源 到了 到底 到处 到达 时间 时候 时代 时期 "
	u"和平 和谐 国家 国际 国内 国外 国王 生活 生日 生命 生产 生气 生意 "
	u"学生 学习 学校 学院 学者 会议 会员 会儿 可以 可能 可是 可爱 可怕 "
	u"以后 以前 以为 以及 以上 以下 要求 要是 要么 就是 就要 就业 "
	u"出来 出去 出现 出生 出发 出口 也是 也许 也好 天气 天下 天天 天空 天津 "
	u"年级 年轻 年代 年底 小时 小学 小孩 小心 小说 小姐 心里 心情 心理 心中 "
	u"多少 多么 多数 说话 说明 说法 自己 自然 自由 自动 能力 能够 能源 "
	u"家里 家人 家庭 家乡 子女 日本 日子 日期 日记 月亮 月份 水平 水果 水电 火车 火山 "
	u"山东 山西 山水 口语 口气 口味 木头 木材 手机 手术 手表 手工 发展 发现 发生 发明 "
	u"开始 开心 开会 开车 开放 开发 工作 工人 工厂 工程 王国 东西 东方 东北 西方 西安 "
	u"南方 南京 北京 北方 明天 明白 明年 明显 今天 今年 今后 昨天 昨晚 "
	u"电话 电脑 电视 电影 文化 文字 文学 文章 问题 问好 经济 经过 经常 经验 "
	u"现在 现代 现象 知道 知识 道理 道路 看见 看到 看法 想法 想到 想要 去年 去世 "
	u"回来 回家 回答 回去 地方 地区 地球 方法 方面 方便 方向 什么 怎么 怎样 "
	u"为了 为什么 没有 没事 很多 很好 朋友 老师 老人 老板 女人 女儿 女士 男人 男孩 "
	u"同学 同时 同意 公司 公园 公共 吃饭 飞机 高兴 高中 长城 长大 长期 力量 力气 "
	u"入口 主要 主意 主人 美国 美丽 美好 车站 万一 千万 百姓 土地 田野 目前 目标 目的 "
	u"了解 里面 后来 后面 前面 前进 分钟 分别";

static const char16_t **tab;
static int ntab;

JNIEXPORT jint JNICALL Java_com_welnetia_hzworddict_KpenhzwordInit(JNIEnv *env, jobject o, jbyteArray b)
{
	const char16_t *w;
	free(tab);
	tab = malloc(sizeof(words) / sizeof(words[0]) / 2 * sizeof(*tab));
	ntab = 0;
	for (w = words; *w; w++)
		if (w == words || w[-1] == u' ')
			tab[ntab++] = w;
	return ntab;
}

JNIEXPORT void JNICALL Java_com_welnetia_hzworddict_KpenhzwordDone(JNIEnv *env, jobject o)
{
	free(tab);
	tab = NULL;
	ntab = 0;
}

/* for each phrase beginning with src's last character, what follows it, each ended by 0 */
JNIEXPORT jint JNICALL Java_com_welnetia_hzworddict_KpenhzwordAsso(JNIEnv *env, jobject o,
		jcharArray src, jcharArray out, jint max)
{
	int n = (*env)->GetArrayLength(env, src), lim = (*env)->GetArrayLength(env, out), len = 0, k, pos = 0, cnt = 0;
	jchar *s = (*env)->GetCharArrayElements(env, src, NULL);
	while (len < n && s[len])
		len++;
	jchar last = len ? s[len - 1] : 0;
	(*env)->ReleaseCharArrayElements(env, src, s, JNI_ABORT);
	if (max < lim)
		lim = max;
	jchar *buf = malloc((lim + 1) * sizeof(jchar));
	for (k = 0; last && k < ntab; k++) {
		const char16_t *w = tab[k] + 1, *e = w;
		if (tab[k][0] != last)
			continue;
		while (*e && *e != u' ')
			e++;
		if (pos + (e - w) + 1 > lim)
			break;
		while (w < e)
			buf[pos++] = *w++;
		buf[pos++] = 0;
		cnt++;
	}
	if (pos)
		(*env)->SetCharArrayRegion(env, out, 0, pos, buf);
	free(buf);
	return cnt;
}
