// The small place list that the POI and suggestion search stand-ins answer from (name|address|city|lat|lng).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Places {
    private static final String[] PLACES = {
            "厦门高崎国际机场|湖里区翔云一路|厦门市|24.5441|118.1355",
            "厦门火车站|思明区厦禾路900号|厦门市|24.4734|118.1249",
            "厦门北站|集美区后溪镇岩内村|厦门市|24.6403|118.0805",
            "厦门大学(思明校区)|思明区思明南路422号|厦门市|24.4427|118.1048",
            "南普陀寺|思明区思明南路515号|厦门市|24.4479|118.1055",
            "沙坡尾|思明区大学路|厦门市|24.4487|118.0960",
            "鼓浪屿|思明区鼓浪屿|厦门市|24.4502|118.0740",
            "厦门轮渡码头|思明区鹭江道|厦门市|24.4624|118.0890",
            "中山路步行街|思明区中山路|厦门市|24.4621|118.0925",
            "厦门大学附属第一医院|思明区镇海路55号|厦门市|24.4609|118.0958",
            "厦门大学附属中山医院|思明区湖滨南路201号|厦门市|24.4801|118.1065",
            "白鹭洲公园|思明区白鹭洲路|厦门市|24.4853|118.1085",
            "厦门万象城|思明区湖滨东路99号|厦门市|24.4895|118.1333",
            "厦门市人民政府|思明区湖滨北路61号|厦门市|24.4952|118.1020",
            "SM城市广场|湖里区嘉禾路468号|厦门市|24.5078|118.1347",
            "湖里万达广场|湖里区仙岳路4666号|厦门市|24.5080|118.1787",
            "五缘湾湿地公园|湖里区环岛东路|厦门市|24.5227|118.1810",
            "厦门国际会展中心|思明区会展路198号|厦门市|24.4792|118.1993",
            "观音山梦幻沙滩|思明区环岛东路|厦门市|24.4965|118.2022",
            "厦门软件园二期|思明区观日路|厦门市|24.4937|118.1871",
            "曾厝垵|思明区环岛南路|厦门市|24.4360|118.1302",
            "椰风寨|思明区环岛南路|厦门市|24.4374|118.1596",
            "厦门国际邮轮中心|湖里区东港北路|厦门市|24.4769|118.0903",
            "集美学村|集美区嘉庚路|厦门市|24.5855|118.1092",
            "集美大学|集美区银江路185号|厦门市|24.5980|118.1020",
            "厦门园博苑|集美区园博苑|厦门市|24.5915|118.0880",
            "海沧万达广场|海沧区滨湖北路|厦门市|24.4934|118.0450",
            "同安影视城|同安区大同街道|厦门市|24.7437|118.1598",
            "福州火车站|晋安区华林路502号|福州市|26.1151|119.3249",
            "三坊七巷|鼓楼区南后街|福州市|26.0869|119.3040",
            "福州长乐国际机场|长乐区漳港街道|福州市|25.9402|119.6699",
            "泉州火车站|丰泽区东海街道|泉州市|24.9225|118.6190",
            "开元寺|鲤城区西街176号|泉州市|24.9196|118.5927",
            "北京火车站|东城区毛家湾胡同甲13号|北京市|39.9093|116.4335",
            "天安门|东城区东长安街|北京市|39.9152|116.4039",
    };

    // Places whose name or address holds the keyword, in the given city (any city when city is empty).
    public static List<PoiInfo> find(String city, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return list;
        }
        String key = keyword.trim().toLowerCase();
        for (String place : PLACES) {
            String[] f = place.split("\\|");
            // A trailing 市 is dropped on both sides, so city 厦门 matches 厦门市; Baidu's search
            // queries its servers, not a fixed list.
            boolean inCity = city == null || city.isEmpty() || cityName(f[2]).equals(cityName(city));
            if (!inCity || !(f[0].toLowerCase().contains(key) || f[1].contains(key))) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            // A hash of the entry text, not a uid Baidu issues, so it stays the same between runs.
            info.uid = Integer.toHexString(place.hashCode());
            info.name = f[0];
            info.address = f[1];
            info.city = f[2];
            info.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
            list.add(info);
        }
        return list;
    }

    private static String cityName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
