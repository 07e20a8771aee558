/*
 * Decides whether a piece of text mentions any title from a fixed built-in list of titles by plain
 * substring matching. The single static method fills a shared static list from one
 * newline-separated string on its first use and then scans that list on every call. The list
 * persists for the life of the class, so it is built at most once while it stays non-empty.
 * Callers pass the text to test and get back true as soon as any listed title appears inside it.
 */
package com.selnolia.poster.scrap.tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static state and a static method, so it is used without creating instances, and every
 * caller shares the same list.
 */
public class Haidili4DTool {

    /**
     * Starts empty and is filled lazily by isHas rather than at class load. It is package-visible
     * and mutable. An entry counts as a match when the tested text contains it, so short entries
     * match more text than long ones. For example, the entry "雷神" alone covers "雷神2：黑暗世界" as well.
     */
    static List<String> sList = new ArrayList<>();


    /**
     * Returns true when name contains at least one list entry, and false otherwise. The direction
     * of the test matters. "复仇者联盟2：奥创纪元 蓝光" is true because it contains the entry "复仇者联盟". The
     * shorter text "复仇者" is false because it contains no whole entry, even though it is a prefix
     * of several entries.
     */
    public static boolean isHas(String name){

        // Null is rejected before the list is touched, so a null argument returns false and never
        // triggers loading of the list. Without this check, name.contains would throw a
        // NullPointerException further down.
        if (name == null){
            return false;
        }

        // Loading happens only while the list is empty, so later calls reuse the entries already
        // added. If entries were added to the list before the first call, the built-in titles are
        // never loaded, and only those entries are matched.
        if (sList.size()==0){
            // One title per line, with no separator after the last title. Entries keep their exact
            // characters, including the full-width colon "：", the middle dot "·" and Latin letters
            // or digits. Matching is character-exact and case-sensitive. Text written as
            // "007:无暇赴死" with an ASCII colon does not contain "007：无暇赴死". That text can still
            // match through some other entry that it happens to contain. An entry made only of
            // digits, such as "2012" or "1917", matches any text containing that digit run, for
            // instance a year inside a longer string.
            String str = "2012\n" +
                    "007：大战皇家赌场\n" +
                    "007：无暇赴死\n" +
                    "007：幽灵党\n" +
                    "007大破量子危机\n" +
                    "007大破天幕杀机\n" +
                    "1917\n" +
                    "X特遣队：全员集结\n" +
                    "X战警：第一战\n" +
                    "X战警：黑凤凰\n" +
                    "X战警：逆转未来\n" +
                    "X战警：天启\n" +
                    "X战警1\n" +
                    "X战警2\n" +
                    "X战警3：背水一战\n" +
                    "阿尔法：狼伴归途\n" +
                    "阿凡达\n" +
                    "阿拉丁\n" +
                    "阿丽塔：战斗天使\n" +
                    "阿唐奇遇\n" +
                    "爱宠大机密1\n" +
                    "爱宠大机密2\n" +
                    "爱丽丝梦游仙境2：镜中奇遇记\n" +
                    "暗杀游戏\n" +
                    "八佰\n" +
                    "巴霍巴利王：开端\n" +
                    "巴霍巴利王2：终结\n" +
                    "宝莱坞机器人2.0：重生归来\n" +
                    "比利·林恩的中场战事\n" +
                    "彼得兔\n" +
                    "蝙蝠侠大战超人：正义黎明\n" +
                    "变身特工\n" +
                    "变形金刚5：最后的骑士\n" +
                    "宾虚\n" +
                    "冰封侠：时空行者\n" +
                    "冰峰暴\n" +
                    "冰雪大作战\n" +
                    "冰雪女皇之冬日魔咒\n" +
                    "冰雪女王3：火与冰\n" +
                    "冰雪奇缘\n" +
                    "冰雪奇缘2\n" +
                    "拆弹专家\n" +
                    "拆弹专家2\n" +
                    "常在你左右\n" +
                    "超凡战队\n" +
                    "超凡蜘蛛侠\n" +
                    "超凡蜘蛛侠2\n" +
                    "超级保镖\n" +
                    "超脑48小时\n" +
                    "超能太阳鸭\n" +
                    "超人总动员2\n" +
                    "沉默的证人\n" +
                    "沉睡魔咒2\n" +
                    "赤狐书生\n" +
                    "赤警威龙\n" +
                    "除暴\n" +
                    "刺客信条\n" +
                    "刺猬索尼克\n" +
                    "刺猬索尼克2\n" +
                    "丛林奇航\n" +
                    "催眠裁决\n" +
                    "大白鲨之夺命鲨口\n" +
                    "大话西游3\n" +
                    "大黄蜂\n" +
                    "大闹天竺\n" +
                    "大人物\n" +
                    "大师兄\n" +
                    "大鱼\n" +
                    "大侦探皮卡丘\n" +
                    "但丁密码\n" +
                    "盗梦空间\n" +
                    "盗墓笔记\n" +
                    "的士速递5\n" +
                    "低压槽：欲望之城\n" +
                    "狄仁杰之四大天王\n" +
                    "地狱男爵：血皇后崛起\n" +
                    "第九区\n" +
                    "第一滴血\n" +
                    "第一滴血2\n" +
                    "第一滴血3\n" +
                    "第一滴血5：最后的血\n" +
                    "电锯惊魂9：漩涡\n" +
                    "谍影重重\n" +
                    "谍影重重2\n" +
                    "谍影重重3\n" +
                    "谍影重重4\n" +
                    "谍影重重5\n" +
                    "喋血战士\n" +
                    "碟仙\n" +
                    "碟中谍1\n" +
                    "碟中谍2\n" +
                    "碟中谍3\n" +
                    "碟中谍4\n" +
                    "碟中谍5：神秘国度\n" +
                    "碟中谍6：全面瓦解\n" +
                    "东方快车谋杀案\n" +
                    "动物世界\n" +
                    "毒液：致命守护者\n" +
                    "毒液2：屠杀开始\n" +
                    "独立日：卷土重来\n" +
                    "敦刻尔克\n" +
                    "多力特的奇幻冒险\n" +
                    "哆啦A梦：大雄的金银岛\n" +
                    "夺冠\n" +
                    "法国贩毒网\n" +
                    "反贪风暴3\n" +
                    "反贪风暴4\n" +
                    "犯罪现场\n" +
                    "飞驰人生\n" +
                    "飞鸟历险记\n" +
                    "飞屋环游记\n" +
                    "非凡任务\n" +
                    "分歧者3：忠诚世界\n" +
                    "愤怒的小鸟\n" +
                    "愤怒的小鸟2\n" +
                    "风平浪静\n" +
                    "风语咒\n" +
                    "封神传奇\n" +
                    "疯狂的外星人\n" +
                    "疯狂动物城\n" +
                    "疯狂原始人\n" +
                    "疯狂原始人2\n" +
                    "复仇者联盟\n" +
                    "复仇者联盟2：奥创纪元\n" +
                    "复仇者联盟3：无限战争\n" +
                    "复仇者联盟4：终局之战\n" +
                    "敢死队1\n" +
                    "敢死队2\n" +
                    "敢死队3\n" +
                    "钢铁骑士\n" +
                    "哥斯拉2：怪兽之王\n" +
                    "哥斯拉大战金刚\n" +
                    "公牛历险记\n" +
                    "功夫联盟\n" +
                    "功夫熊猫\n" +
                    "功夫熊猫2\n" +
                    "功夫熊猫3\n" +
                    "功夫瑜伽\n" +
                    "攻壳机动队\n" +
                    "古剑奇谭之流月昭明\n" +
                    "古墓丽影\n" +
                    "古墓丽影3：源起之战\n" +
                    "怪物猎人\n" +
                    "鬼吹灯之寻龙诀\n" +
                    "哈利·波特与密室\n" +
                    "哈利·波特与魔法石\n" +
                    "海底总动员\n" +
                    "海底总动员2：多莉去哪儿\n" +
                    "海绵宝宝：海陆大出击\n" +
                    "海王\n" +
                    "海洋奇缘\n" +
                    "憨豆特工3\n" +
                    "寒战2\n" +
                    "黑豹\n" +
                    "黑洞表面\n" +
                    "黑衣人：全球追缉\n" +
                    "红海行动\n" +
                    "后天\n" +
                    "胡桃夹子和四个王国\n" +
                    "蝴蝶效应\n" +
                    "花木兰\n" +
                    "欢乐好声音\n" +
                    "环太平洋\n" +
                    "环太平洋2\n" +
                    "荒岛余生\n" +
                    "荒野猎人\n" +
                    "火海凌云\n" +
                    "火星救援\n" +
                    "饥饿游戏3：嘲笑鸟(下)\n" +
                    "机器之血\n" +
                    "机械师\n" +
                    "机械师2：复活\n" +
                    "极盗车神\n" +
                    "极速车王\n" +
                    "极限特工3：终极回归\n" +
                    "急先锋\n" +
                    "记忆大师\n" +
                    "寂静之地\n" +
                    "寂静之地2\n" +
                    "加勒比海盗5：死无对证\n" +
                    "间谍同盟\n" +
                    "姜子牙\n" +
                    "解放·终局营救\n" +
                    "金蝉脱壳2\n" +
                    "金刚川\n" +
                    "金刚骷髅岛\n" +
                    "金刚狼\n" +
                    "金刚狼2\n" +
                    "金刚狼3：殊死一战\n" +
                    "紧急救援\n" +
                    "京城81号1\n" +
                    "京城81号2\n" +
                    "惊魂绣花鞋\n" +
                    "惊奇队长\n" +
                    "惊天魔盗团2\n" +
                    "惊天破\n" +
                    "精灵旅社\n" +
                    "精灵旅社3：疯狂假期\n" +
                    "精灵旅社4：变身大冒险\n" +
                    "境·界：死神真人版\n" +
                    "巨齿鲨\n" +
                    "巨鳄风暴\n" +
                    "飓风奇劫\n" +
                    "决战中途岛\n" +
                    "绝地战警：疾速追击\n" +
                    "爵迹\n" +
                    "看不见的客人\n" +
                    "狂暴巨兽\n" +
                    "狂暴凶狮\n" +
                    "狂兽\n" +
                    "蓝精灵：寻找神秘村\n" +
                    "乐高大电影2\n" +
                    "雷神\n" +
                    "雷神2：黑暗世界\n" +
                    "雷神3：诸神黄昏\n" +
                    "雷神4：爱与雷霆\n" +
                    "雷霆沙赞\n" +
                    "冷血追击\n" +
                    "烈火英雄\n" +
                    "猎杀T34\n" +
                    "猎神：冬日之战\n" +
                    "灵魂战车\n" +
                    "灵魂战车2：复仇时刻\n" +
                    "流浪地球\n" +
                    "龙牌之谜\n" +
                    "龙珠Z：复活的弗利萨\n" +
                    "龙珠超：布罗利\n" +
                    "龙珠超：超级人造人\n" +
                    "掠食城市\n" +
                    "伦敦陷落\n" +
                    "罗宾汉：起源\n" +
                    "绿毛怪格林奇\n" +
                    "马达加斯加\n" +
                    "马达加斯加2：逃往非洲\n" +
                    "马达加斯加3\n" +
                    "马达加斯加的企鹅\n" +
                    "满城尽带黄金甲\n" +
                    "猫和老鼠\n" +
                    "冒牌天神\n" +
                    "美女与野兽\n" +
                    "美人鱼\n" +
                    "谜巢\n" +
                    "密室逃生\n" +
                    "密室逃生2\n" +
                    "名侦探柯南：万圣节的新娘\n" +
                    "摩天营救\n" +
                    "魔发精灵\n" +
                    "魔宫魅影\n" +
                    "魔兽\n" +
                    "魔弦传说\n" +
                    "末日逃生\n" +
                    "哪吒之魔童降世\n" +
                    "那年夏天你去了哪里\n" +
                    "逆时营救\n" +
                    "欧洲攻略\n" +
                    "帕丁顿熊2\n" +
                    "攀登者\n" +
                    "胖子行动队\n" +
                    "霹雳娇娃\n" +
                    "破·局\n" +
                    "七号公馆\n" +
                    "奇幻森林\n" +
                    "奇异博士\n" +
                    "千与千寻\n" +
                    "晴雅集\n" +
                    "全球风暴\n" +
                    "热气球飞行家\n" +
                    "赛车总动员3：极速挑战\n" +
                    "三少爷的剑\n" +
                    "扫毒2：天地对决\n" +
                    "杀破狼·贪狼\n" +
                    "鲨海\n" +
                    "鲨海逃生\n" +
                    "鲨滩\n" +
                    "上海堡垒\n" +
                    "深海浩劫\n" +
                    "深海越狱\n" +
                    "神秘海域\n" +
                    "神奇动物1：神奇动物在哪里\n" +
                    "神奇动物2：格林德沃之罪\n" +
                    "神奇乐园历险记\n" +
                    "神奇女侠\n" +
                    "神奇女侠1984\n" +
                    "神探蒲松龄之兰若仙踪\n" +
                    "神偷奶爸3\n" +
                    "神战：权力之眼\n" +
                    "生化危机1\n" +
                    "生化危机2：启示录\n" +
                    "生化危机3：灭绝\n" +
                    "生化危机4：战神再生\n" +
                    "生化危机5：惩罚\n" +
                    "生化危机6：终章\n" +
                    "圣斗士星矢：圣域传说\n" +
                    "失控玩家\n" +
                    "狮子王\n" +
                    "使徒行者2：谍影行动\n" +
                    "守护者：世纪战元\n" +
                    "鼠来宝4：萌在囧途\n" +
                    "双子杀手\n" +
                    "死侍2：我爱我家\n" +
                    "四大名捕大结局\n" +
                    "素人特工\n" +
                    "速度与激情1\n" +
                    "速度与激情2：飙风再起\n" +
                    "速度与激情3：东京漂移\n" +
                    "速度与激情4\n" +
                    "速度与激情5\n" +
                    "速度与激情8\n" +
                    "速度与激情特别行动\n" +
                    "太空旅客\n" +
                    "天·火\n" +
                    "天使陷落\n" +
                    "铁道飞虎\n" +
                    "铁血战士\n" +
                    "头号玩家\n" +
                    "徒手攀岩\n" +
                    "玩具总动员\n" +
                    "玩具总动员2\n" +
                    "玩具总动员3\n" +
                    "玩具总动员4\n" +
                    "亡命救赎\n" +
                    "王牌保镖\n" +
                    "危城\n" +
                    "未来机器城\n" +
                    "我，机器人\n" +
                    "我不是药神\n" +
                    "我的爸爸是森林之王\n" +
                    "我的宠物恐龙\n" +
                    "我的间谍前男友\n" +
                    "我的特工爷爷\n" +
                    "卧虎藏龙：青冥宝剑\n" +
                    "无敌破坏王2\n" +
                    "悟空传\n" +
                    "西游伏妖篇\n" +
                    "西游记之女儿国\n" +
                    "西游记之孙悟空三打白骨精\n" +
                    "侠盗联盟\n" +
                    "小飞象\n" +
                    "小黄人大眼萌2：神偷奶爸前传\n" +
                    "邪不压正\n" +
                    "新蝙蝠侠\n" +
                    "新喜剧之王\n" +
                    "信条\n" +
                    "星球大战7：原力觉醒\n" +
                    "星球大战8：最后的绝地武士\n" +
                    "星球大战9：天行者崛起\n" +
                    "星球大战外传：侠盗一号\n" +
                    "星球大战外传：游侠索罗\n" +
                    "猩球崛起\n" +
                    "猩球崛起2：黎明之战\n" +
                    "猩球崛起3：终极之战\n" +
                    "熊出没·变形记\n" +
                    "熊出没·原始时代\n" +
                    "绣春刀2：修罗战场\n" +
                    "雪怪大冒险\n" +
                    "血战钢锯岭\n" +
                    "寻梦环游记\n" +
                    "驯龙高手\n" +
                    "驯龙高手2\n" +
                    "驯龙高手3\n" +
                    "亚瑟王：斗兽争霸\n" +
                    "妖铃铃\n" +
                    "妖猫传\n" +
                    "野性的呼唤\n" +
                    "叶问\n" +
                    "叶问2：宗师传奇\n" +
                    "叶问3\n" +
                    "叶问4：完结篇\n" +
                    "一出好戏\n" +
                    "移动迷宫3：死亡解药\n" +
                    "蚁人\n" +
                    "蚁人2：黄蜂女现身\n" +
                    "异形大战铁血战士\n" +
                    "异形大战铁血战士2\n" +
                    "英伦对决\n" +
                    "英雄本色2018\n" +
                    "勇敢者游戏1：决战丛林\n" +
                    "勇敢者游戏2：再战巅峰\n" +
                    "勇士之门\n" +
                    "幽灵船\n" +
                    "育婴室\n" +
                    "预见未来\n" +
                    "圆梦巨人\n" +
                    "源代码\n" +
                    "月球陨落\n" +
                    "云中行走\n" +
                    "战狼\n" +
                    "战狼2\n" +
                    "战神纪\n" +
                    "长城电影\n" +
                    "真实的谎言\n" +
                    "正义联盟\n" +
                    "蜘蛛侠1：英雄归来\n" +
                    "蜘蛛侠2：英雄远征\n" +
                    "蜘蛛侠3：英雄无归\n" +
                    "中国机长\n" +
                    "中国蓝盔\n" +
                    "终结者1\n" +
                    "终结者2：审判日\n" +
                    "终结者3：机器的觉醒\n" +
                    "终结者4：救世军\n" +
                    "终结者5：创世纪\n" +
                    "终结者6：黑暗命运\n" +
                    "侏罗纪世界2\n" +
                    "诛仙\n" +
                    "追捕\n" +
                    "追龙\n" +
                    "追龙2\n" +
                    "坠落\n" +
                    "捉妖记2\n" +
                    "最后的巫师猎人\n" +
                    "最终幻想15：王者之剑";

            // Splitting on "\n" turns each line of the string above into one list element.
            // String.split drops trailing empty strings, so no empty element is produced at the
            // end. Arrays.asList gives a fixed-size view, and addAll copies its elements into the
            // growable sList, so the static list itself can still change. Because this runs only
            // when the list is empty, repeated calls do not add the titles again and create
            // duplicate entries.
            sList.addAll(Arrays.asList(str.split("\n")));
        }


        // Stays false unless the loop finds an entry. When name is an empty string it contains
        // none of the listed titles, so the method returns false.
        boolean ishas = false;

        // Scans the entries in list order, so the cost of a call that finds nothing grows with the
        // number of entries. A call that matches early stops sooner. Because any single hit
        // decides the answer, the order of the entries changes only how long the scan takes, never
        // the result.
        for (String s1 :sList) {
            // Uses String.contains, which tests whether name has the entry as a contiguous
            // substring anywhere inside it, so surrounding characters in name are ignored. For
            // example, "《流浪地球》高清海报" contains "流浪地球" and returns true. "流浪 地球" does not, because
            // the space breaks the contiguous run.
            if (name.contains(s1)){
                ishas = true;
                // Stops at the first hit because more matches cannot change the result. Without
                // the break, the answer would be the same, but every remaining entry would still
                // be compared.
                break;
            }
        }

        // Reports whether any entry was found. The list stays loaded after the call, so the next
        // call goes straight to the scan.
        return ishas;
    }


}
