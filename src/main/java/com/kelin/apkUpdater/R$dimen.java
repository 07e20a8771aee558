/*
 * Holds integer identifiers for dimension resources so that code can name a size by a Java
 * constant instead of a literal number. No field stores a size. Each value is a key that an
 * Android Resources lookup, such as getDimension or getDimensionPixelSize, turns into whatever
 * measurement the resource defines for the current configuration. The class has no methods and no
 * mutable state, so nothing depends on call order. Changing a value here changes which resource a
 * caller reaches, not the size that resource holds.
 */
package com.kelin.apkUpdater;

/**
 * Declared final and given only a private constructor, so the class is never subclassed or
 * instantiated and exists only as a namespace for its static constants. Every field is a static
 * final int with a constant initializer. Under Java rules that makes each one a compile-time
 * constant that is copied into any class that reads it. Editing a value here therefore has no
 * effect on code compiled against the old value until that code is rebuilt.
 */
public final class R$dimen {
  /**
   * Opens the block of fields whose names start with an underscore. Its first value is 2131165184,
   * and each following field in this block is one higher: _sw_101dp is 2131165185 and _sw_102dp is
   * 2131165186. The sequence follows the text order of the names, not the number inside them. A
   * maintainer looking for a specific size should search by name rather than step through the
   * values.
   */
  public static final int _sw_100dp = 2131165184;
  
  public static final int _sw_101dp = 2131165185;
  
  public static final int _sw_102dp = 2131165186;
  
  public static final int _sw_103dp = 2131165187;
  
  public static final int _sw_104dp = 2131165188;
  
  public static final int _sw_105dp = 2131165189;
  
  public static final int _sw_106dp = 2131165190;
  
  public static final int _sw_107dp = 2131165191;
  
  public static final int _sw_108dp = 2131165192;
  
  public static final int _sw_109dp = 2131165193;
  
  /**
   * This is where the text ordering shows. _sw_109dp is 2131165193, then _sw_10dp is 2131165194,
   * then _sw_110dp is 2131165195. "10dp" sorts after "109dp" because the character 'd' comes after
   * '9', so the identifier for the smaller number sits between two larger ones.
   */
  public static final int _sw_10dp = 2131165194;
  
  public static final int _sw_110dp = 2131165195;
  
  public static final int _sw_111dp = 2131165196;
  
  public static final int _sw_112dp = 2131165197;
  
  public static final int _sw_113dp = 2131165198;
  
  public static final int _sw_114dp = 2131165199;
  
  public static final int _sw_115dp = 2131165200;
  
  public static final int _sw_116dp = 2131165201;
  
  public static final int _sw_117dp = 2131165202;
  
  public static final int _sw_118dp = 2131165203;
  
  public static final int _sw_119dp = 2131165204;
  
  /**
   * The same rule places _sw_11dp at 2131165205, after the whole run _sw_110dp to _sw_119dp. A
   * constant's value cannot be predicted from the number in its name alone.
   */
  public static final int _sw_11dp = 2131165205;
  
  public static final int _sw_120dp = 2131165206;
  
  public static final int _sw_121dp = 2131165207;
  
  public static final int _sw_122dp = 2131165208;
  
  public static final int _sw_123dp = 2131165209;
  
  public static final int _sw_124dp = 2131165210;
  
  public static final int _sw_125dp = 2131165211;
  
  public static final int _sw_126dp = 2131165212;
  
  public static final int _sw_127dp = 2131165213;
  
  public static final int _sw_128dp = 2131165214;
  
  public static final int _sw_129dp = 2131165215;
  
  public static final int _sw_12dp = 2131165216;
  
  public static final int _sw_130dp = 2131165217;
  
  public static final int _sw_131dp = 2131165218;
  
  public static final int _sw_132dp = 2131165219;
  
  public static final int _sw_133dp = 2131165220;
  
  public static final int _sw_134dp = 2131165221;
  
  public static final int _sw_135dp = 2131165222;
  
  public static final int _sw_136dp = 2131165223;
  
  public static final int _sw_137dp = 2131165224;
  
  public static final int _sw_138dp = 2131165225;
  
  public static final int _sw_139dp = 2131165226;
  
  public static final int _sw_13dp = 2131165227;
  
  public static final int _sw_140dp = 2131165228;
  
  public static final int _sw_141dp = 2131165229;
  
  public static final int _sw_142dp = 2131165230;
  
  public static final int _sw_143dp = 2131165231;
  
  public static final int _sw_144dp = 2131165232;
  
  public static final int _sw_145dp = 2131165233;
  
  public static final int _sw_146dp = 2131165234;
  
  public static final int _sw_147dp = 2131165235;
  
  public static final int _sw_148dp = 2131165236;
  
  public static final int _sw_149dp = 2131165237;
  
  public static final int _sw_14dp = 2131165238;
  
  public static final int _sw_150dp = 2131165239;
  
  public static final int _sw_151dp = 2131165240;
  
  public static final int _sw_152dp = 2131165241;
  
  public static final int _sw_153dp = 2131165242;
  
  public static final int _sw_154dp = 2131165243;
  
  public static final int _sw_155dp = 2131165244;
  
  public static final int _sw_156dp = 2131165245;
  
  public static final int _sw_157dp = 2131165246;
  
  public static final int _sw_158dp = 2131165247;
  
  public static final int _sw_159dp = 2131165248;
  
  public static final int _sw_15dp = 2131165249;
  
  public static final int _sw_160dp = 2131165250;
  
  public static final int _sw_161dp = 2131165251;
  
  public static final int _sw_162dp = 2131165252;
  
  public static final int _sw_163dp = 2131165253;
  
  public static final int _sw_164dp = 2131165254;
  
  public static final int _sw_165dp = 2131165255;
  
  public static final int _sw_166dp = 2131165256;
  
  public static final int _sw_167dp = 2131165257;
  
  public static final int _sw_168dp = 2131165258;
  
  public static final int _sw_169dp = 2131165259;
  
  public static final int _sw_16dp = 2131165260;
  
  public static final int _sw_170dp = 2131165261;
  
  public static final int _sw_171dp = 2131165262;
  
  public static final int _sw_172dp = 2131165263;
  
  public static final int _sw_173dp = 2131165264;
  
  public static final int _sw_174dp = 2131165265;
  
  public static final int _sw_175dp = 2131165266;
  
  public static final int _sw_176dp = 2131165267;
  
  public static final int _sw_177dp = 2131165268;
  
  public static final int _sw_178dp = 2131165269;
  
  public static final int _sw_179dp = 2131165270;
  
  public static final int _sw_17dp = 2131165271;
  
  public static final int _sw_180dp = 2131165272;
  
  public static final int _sw_181dp = 2131165273;
  
  public static final int _sw_182dp = 2131165274;
  
  public static final int _sw_183dp = 2131165275;
  
  public static final int _sw_184dp = 2131165276;
  
  public static final int _sw_185dp = 2131165277;
  
  public static final int _sw_186dp = 2131165278;
  
  public static final int _sw_187dp = 2131165279;
  
  public static final int _sw_188dp = 2131165280;
  
  public static final int _sw_189dp = 2131165281;
  
  public static final int _sw_18dp = 2131165282;
  
  public static final int _sw_190dp = 2131165283;
  
  public static final int _sw_191dp = 2131165284;
  
  public static final int _sw_192dp = 2131165285;
  
  public static final int _sw_193dp = 2131165286;
  
  public static final int _sw_194dp = 2131165287;
  
  public static final int _sw_195dp = 2131165288;
  
  public static final int _sw_196dp = 2131165289;
  
  public static final int _sw_197dp = 2131165290;
  
  public static final int _sw_198dp = 2131165291;
  
  public static final int _sw_199dp = 2131165292;
  
  public static final int _sw_19dp = 2131165293;
  
  /**
   * _sw_1dp is 2131165294, after _sw_19dp at 2131165293 and before _sw_200dp at 2131165295. The
   * one-digit name sorts after every longer name that shares its leading digit.
   */
  public static final int _sw_1dp = 2131165294;
  
  public static final int _sw_200dp = 2131165295;
  
  public static final int _sw_201dp = 2131165296;
  
  public static final int _sw_202dp = 2131165297;
  
  public static final int _sw_203dp = 2131165298;
  
  public static final int _sw_204dp = 2131165299;
  
  public static final int _sw_205dp = 2131165300;
  
  public static final int _sw_206dp = 2131165301;
  
  public static final int _sw_207dp = 2131165302;
  
  public static final int _sw_208dp = 2131165303;
  
  public static final int _sw_209dp = 2131165304;
  
  public static final int _sw_20dp = 2131165305;
  
  public static final int _sw_210dp = 2131165306;
  
  public static final int _sw_211dp = 2131165307;
  
  public static final int _sw_212dp = 2131165308;
  
  public static final int _sw_213dp = 2131165309;
  
  public static final int _sw_214dp = 2131165310;
  
  public static final int _sw_215dp = 2131165311;
  
  public static final int _sw_216dp = 2131165312;
  
  public static final int _sw_217dp = 2131165313;
  
  public static final int _sw_218dp = 2131165314;
  
  public static final int _sw_219dp = 2131165315;
  
  public static final int _sw_21dp = 2131165316;
  
  public static final int _sw_220dp = 2131165317;
  
  public static final int _sw_221dp = 2131165318;
  
  public static final int _sw_222dp = 2131165319;
  
  public static final int _sw_223dp = 2131165320;
  
  public static final int _sw_224dp = 2131165321;
  
  public static final int _sw_225dp = 2131165322;
  
  public static final int _sw_226dp = 2131165323;
  
  public static final int _sw_227dp = 2131165324;
  
  public static final int _sw_228dp = 2131165325;
  
  public static final int _sw_229dp = 2131165326;
  
  public static final int _sw_22dp = 2131165327;
  
  public static final int _sw_230dp = 2131165328;
  
  public static final int _sw_231dp = 2131165329;
  
  public static final int _sw_232dp = 2131165330;
  
  public static final int _sw_233dp = 2131165331;
  
  public static final int _sw_234dp = 2131165332;
  
  public static final int _sw_235dp = 2131165333;
  
  public static final int _sw_236dp = 2131165334;
  
  public static final int _sw_237dp = 2131165335;
  
  public static final int _sw_238dp = 2131165336;
  
  public static final int _sw_239dp = 2131165337;
  
  public static final int _sw_23dp = 2131165338;
  
  public static final int _sw_240dp = 2131165339;
  
  public static final int _sw_241dp = 2131165340;
  
  public static final int _sw_242dp = 2131165341;
  
  public static final int _sw_243dp = 2131165342;
  
  public static final int _sw_244dp = 2131165343;
  
  public static final int _sw_245dp = 2131165344;
  
  public static final int _sw_246dp = 2131165345;
  
  public static final int _sw_247dp = 2131165346;
  
  public static final int _sw_248dp = 2131165347;
  
  public static final int _sw_249dp = 2131165348;
  
  public static final int _sw_24dp = 2131165349;
  
  public static final int _sw_250dp = 2131165350;
  
  public static final int _sw_251dp = 2131165351;
  
  public static final int _sw_252dp = 2131165352;
  
  public static final int _sw_253dp = 2131165353;
  
  public static final int _sw_254dp = 2131165354;
  
  public static final int _sw_255dp = 2131165355;
  
  public static final int _sw_256dp = 2131165356;
  
  public static final int _sw_257dp = 2131165357;
  
  public static final int _sw_258dp = 2131165358;
  
  public static final int _sw_259dp = 2131165359;
  
  public static final int _sw_25dp = 2131165360;
  
  public static final int _sw_260dp = 2131165361;
  
  public static final int _sw_261dp = 2131165362;
  
  public static final int _sw_262dp = 2131165363;
  
  public static final int _sw_263dp = 2131165364;
  
  public static final int _sw_264dp = 2131165365;
  
  public static final int _sw_265dp = 2131165366;
  
  public static final int _sw_266dp = 2131165367;
  
  public static final int _sw_267dp = 2131165368;
  
  public static final int _sw_268dp = 2131165369;
  
  public static final int _sw_269dp = 2131165370;
  
  public static final int _sw_26dp = 2131165371;
  
  public static final int _sw_270dp = 2131165372;
  
  public static final int _sw_271dp = 2131165373;
  
  public static final int _sw_272dp = 2131165374;
  
  public static final int _sw_273dp = 2131165375;
  
  public static final int _sw_274dp = 2131165376;
  
  public static final int _sw_275dp = 2131165377;
  
  public static final int _sw_276dp = 2131165378;
  
  public static final int _sw_277dp = 2131165379;
  
  public static final int _sw_278dp = 2131165380;
  
  public static final int _sw_279dp = 2131165381;
  
  public static final int _sw_27dp = 2131165382;
  
  public static final int _sw_280dp = 2131165383;
  
  public static final int _sw_281dp = 2131165384;
  
  public static final int _sw_282dp = 2131165385;
  
  public static final int _sw_283dp = 2131165386;
  
  public static final int _sw_284dp = 2131165387;
  
  public static final int _sw_285dp = 2131165388;
  
  public static final int _sw_286dp = 2131165389;
  
  public static final int _sw_287dp = 2131165390;
  
  public static final int _sw_288dp = 2131165391;
  
  public static final int _sw_289dp = 2131165392;
  
  public static final int _sw_28dp = 2131165393;
  
  public static final int _sw_290dp = 2131165394;
  
  public static final int _sw_291dp = 2131165395;
  
  public static final int _sw_292dp = 2131165396;
  
  public static final int _sw_293dp = 2131165397;
  
  public static final int _sw_294dp = 2131165398;
  
  public static final int _sw_295dp = 2131165399;
  
  public static final int _sw_296dp = 2131165400;
  
  public static final int _sw_297dp = 2131165401;
  
  public static final int _sw_298dp = 2131165402;
  
  public static final int _sw_299dp = 2131165403;
  
  public static final int _sw_29dp = 2131165404;
  
  /**
   * _sw_2dp lands at 2131165405, between _sw_29dp (2131165404) and _sw_300dp (2131165406). This is
   * the same text-order placement as _sw_1dp one hundred values earlier.
   */
  public static final int _sw_2dp = 2131165405;
  
  public static final int _sw_300dp = 2131165406;
  
  public static final int _sw_301dp = 2131165407;
  
  public static final int _sw_302dp = 2131165408;
  
  public static final int _sw_303dp = 2131165409;
  
  public static final int _sw_304dp = 2131165410;
  
  public static final int _sw_305dp = 2131165411;
  
  public static final int _sw_306dp = 2131165412;
  
  public static final int _sw_307dp = 2131165413;
  
  public static final int _sw_308dp = 2131165414;
  
  public static final int _sw_309dp = 2131165415;
  
  public static final int _sw_30dp = 2131165416;
  
  public static final int _sw_310dp = 2131165417;
  
  public static final int _sw_311dp = 2131165418;
  
  public static final int _sw_312dp = 2131165419;
  
  public static final int _sw_313dp = 2131165420;
  
  public static final int _sw_314dp = 2131165421;
  
  public static final int _sw_315dp = 2131165422;
  
  public static final int _sw_316dp = 2131165423;
  
  public static final int _sw_317dp = 2131165424;
  
  public static final int _sw_318dp = 2131165425;
  
  public static final int _sw_319dp = 2131165426;
  
  public static final int _sw_31dp = 2131165427;
  
  public static final int _sw_320dp = 2131165428;
  
  public static final int _sw_321dp = 2131165429;
  
  public static final int _sw_322dp = 2131165430;
  
  public static final int _sw_323dp = 2131165431;
  
  public static final int _sw_324dp = 2131165432;
  
  public static final int _sw_325dp = 2131165433;
  
  public static final int _sw_326dp = 2131165434;
  
  public static final int _sw_327dp = 2131165435;
  
  public static final int _sw_328dp = 2131165436;
  
  public static final int _sw_329dp = 2131165437;
  
  public static final int _sw_32dp = 2131165438;
  
  public static final int _sw_330dp = 2131165439;
  
  public static final int _sw_331dp = 2131165440;
  
  public static final int _sw_332dp = 2131165441;
  
  public static final int _sw_333dp = 2131165442;
  
  public static final int _sw_334dp = 2131165443;
  
  public static final int _sw_335dp = 2131165444;
  
  public static final int _sw_336dp = 2131165445;
  
  public static final int _sw_337dp = 2131165446;
  
  public static final int _sw_338dp = 2131165447;
  
  public static final int _sw_339dp = 2131165448;
  
  public static final int _sw_33dp = 2131165449;
  
  public static final int _sw_340dp = 2131165450;
  
  public static final int _sw_341dp = 2131165451;
  
  public static final int _sw_342dp = 2131165452;
  
  public static final int _sw_343dp = 2131165453;
  
  public static final int _sw_344dp = 2131165454;
  
  public static final int _sw_345dp = 2131165455;
  
  public static final int _sw_346dp = 2131165456;
  
  public static final int _sw_347dp = 2131165457;
  
  public static final int _sw_348dp = 2131165458;
  
  public static final int _sw_349dp = 2131165459;
  
  public static final int _sw_34dp = 2131165460;
  
  public static final int _sw_350dp = 2131165461;
  
  public static final int _sw_351dp = 2131165462;
  
  public static final int _sw_352dp = 2131165463;
  
  public static final int _sw_353dp = 2131165464;
  
  public static final int _sw_354dp = 2131165465;
  
  public static final int _sw_355dp = 2131165466;
  
  public static final int _sw_356dp = 2131165467;
  
  public static final int _sw_357dp = 2131165468;
  
  public static final int _sw_358dp = 2131165469;
  
  public static final int _sw_359dp = 2131165470;
  
  public static final int _sw_35dp = 2131165471;
  
  /**
   * _sw_360dp at 2131165472 is the highest number named in this block. The next field, _sw_36dp at
   * 2131165473, moves back down to the short two-digit names that still remain in text order.
   */
  public static final int _sw_360dp = 2131165472;
  
  public static final int _sw_36dp = 2131165473;
  
  public static final int _sw_37dp = 2131165474;
  
  public static final int _sw_38dp = 2131165475;
  
  public static final int _sw_39dp = 2131165476;
  
  /**
   * _sw_3dp is 2131165477, after _sw_39dp (2131165476) and before _sw_40dp (2131165478). Each
   * later single-digit name follows the same pattern down to _sw_9dp.
   */
  public static final int _sw_3dp = 2131165477;
  
  public static final int _sw_40dp = 2131165478;
  
  public static final int _sw_41dp = 2131165479;
  
  public static final int _sw_42dp = 2131165480;
  
  public static final int _sw_43dp = 2131165481;
  
  public static final int _sw_44dp = 2131165482;
  
  public static final int _sw_45dp = 2131165483;
  
  public static final int _sw_46dp = 2131165484;
  
  public static final int _sw_47dp = 2131165485;
  
  public static final int _sw_48dp = 2131165486;
  
  public static final int _sw_49dp = 2131165487;
  
  public static final int _sw_4dp = 2131165488;
  
  public static final int _sw_50dp = 2131165489;
  
  public static final int _sw_51dp = 2131165490;
  
  public static final int _sw_52dp = 2131165491;
  
  public static final int _sw_53dp = 2131165492;
  
  public static final int _sw_54dp = 2131165493;
  
  public static final int _sw_55dp = 2131165494;
  
  public static final int _sw_56dp = 2131165495;
  
  public static final int _sw_57dp = 2131165496;
  
  public static final int _sw_58dp = 2131165497;
  
  public static final int _sw_59dp = 2131165498;
  
  public static final int _sw_5dp = 2131165499;
  
  public static final int _sw_60dp = 2131165500;
  
  public static final int _sw_61dp = 2131165501;
  
  public static final int _sw_62dp = 2131165502;
  
  public static final int _sw_63dp = 2131165503;
  
  public static final int _sw_64dp = 2131165504;
  
  public static final int _sw_65dp = 2131165505;
  
  public static final int _sw_66dp = 2131165506;
  
  public static final int _sw_67dp = 2131165507;
  
  public static final int _sw_68dp = 2131165508;
  
  public static final int _sw_69dp = 2131165509;
  
  public static final int _sw_6dp = 2131165510;
  
  public static final int _sw_70dp = 2131165511;
  
  public static final int _sw_71dp = 2131165512;
  
  public static final int _sw_72dp = 2131165513;
  
  public static final int _sw_73dp = 2131165514;
  
  public static final int _sw_74dp = 2131165515;
  
  public static final int _sw_75dp = 2131165516;
  
  public static final int _sw_76dp = 2131165517;
  
  public static final int _sw_77dp = 2131165518;
  
  public static final int _sw_78dp = 2131165519;
  
  public static final int _sw_79dp = 2131165520;
  
  public static final int _sw_7dp = 2131165521;
  
  public static final int _sw_80dp = 2131165522;
  
  public static final int _sw_81dp = 2131165523;
  
  public static final int _sw_82dp = 2131165524;
  
  public static final int _sw_83dp = 2131165525;
  
  public static final int _sw_84dp = 2131165526;
  
  public static final int _sw_85dp = 2131165527;
  
  public static final int _sw_86dp = 2131165528;
  
  public static final int _sw_87dp = 2131165529;
  
  public static final int _sw_88dp = 2131165530;
  
  public static final int _sw_89dp = 2131165531;
  
  public static final int _sw_8dp = 2131165532;
  
  public static final int _sw_90dp = 2131165533;
  
  public static final int _sw_91dp = 2131165534;
  
  public static final int _sw_92dp = 2131165535;
  
  public static final int _sw_93dp = 2131165536;
  
  public static final int _sw_94dp = 2131165537;
  
  public static final int _sw_95dp = 2131165538;
  
  public static final int _sw_96dp = 2131165539;
  
  public static final int _sw_97dp = 2131165540;
  
  public static final int _sw_98dp = 2131165541;
  
  public static final int _sw_99dp = 2131165542;
  
  /**
   * The last underscore field, 2131165543, closes the block. Counting from 2131165184 gives 360
   * consecutive identifiers. The very next identifier, 2131165544, does not follow here in the
   * file. It belongs to abc_action_bar_content_inset_material much further down, so position in
   * the file is not a guide to numeric neighbours.
   */
  public static final int _sw_9dp = 2131165543;
  
  /**
   * Starts the block of names beginning with sw_ without the leading underscore. It begins at
   * 2131165951, a jump of 408 from 2131165543. The identifiers in between that appear in this
   * class are the abc_, compat_, dimens_ and notification_ fields near the end. _sw_ and sw_
   * fields with the same number, such as _sw_100dp (2131165184) and sw_100dp (2131165962), are
   * different identifiers and may resolve to different sizes.
   */
  public static final int sw_0dp = 2131165951;
  
  /**
   * sw_1000dp at 2131165952 directly follows sw_0dp. Four-digit names that start with "100" sort
   * ahead of the three-digit sw_100dp, which only appears at 2131165962 after sw_1009dp.
   */
  public static final int sw_1000dp = 2131165952;
  
  public static final int sw_1001dp = 2131165953;
  
  public static final int sw_1002dp = 2131165954;
  
  public static final int sw_1003dp = 2131165955;
  
  public static final int sw_1004dp = 2131165956;
  
  public static final int sw_1005dp = 2131165957;
  
  public static final int sw_1006dp = 2131165958;
  
  public static final int sw_1007dp = 2131165959;
  
  public static final int sw_1008dp = 2131165960;
  
  public static final int sw_1009dp = 2131165961;
  
  /**
   * The first point where dp and sp names interleave. sw_100dp is 2131165962 and sw_100sp is
   * 2131165963, because "dp" sorts before "sp". A dp name and an sp name with the same number are
   * always adjacent values in this block.
   */
  public static final int sw_100dp = 2131165962;
  
  /**
   * Passing this identifier instead of sw_100dp to a lookup returns the other resource. The two
   * differ by exactly one, so an off-by-one slip in a hand-written value silently picks the other
   * unit's resource rather than failing.
   */
  public static final int sw_100sp = 2131165963;
  
  public static final int sw_1010dp = 2131165964;
  
  public static final int sw_1011dp = 2131165965;
  
  public static final int sw_1012dp = 2131165966;
  
  public static final int sw_1013dp = 2131165967;
  
  public static final int sw_1014dp = 2131165968;
  
  public static final int sw_1015dp = 2131165969;
  
  public static final int sw_1016dp = 2131165970;
  
  public static final int sw_1017dp = 2131165971;
  
  public static final int sw_1018dp = 2131165972;
  
  public static final int sw_1019dp = 2131165973;
  
  public static final int sw_101dp = 2131165974;
  
  public static final int sw_1020dp = 2131165975;
  
  public static final int sw_1021dp = 2131165976;
  
  public static final int sw_1022dp = 2131165977;
  
  public static final int sw_1023dp = 2131165978;
  
  public static final int sw_1024dp = 2131165979;
  
  public static final int sw_1025dp = 2131165980;
  
  public static final int sw_1026dp = 2131165981;
  
  public static final int sw_1027dp = 2131165982;
  
  public static final int sw_1028dp = 2131165983;
  
  public static final int sw_1029dp = 2131165984;
  
  public static final int sw_102dp = 2131165985;
  
  public static final int sw_1030dp = 2131165986;
  
  public static final int sw_1031dp = 2131165987;
  
  public static final int sw_1032dp = 2131165988;
  
  public static final int sw_1033dp = 2131165989;
  
  public static final int sw_1034dp = 2131165990;
  
  public static final int sw_1035dp = 2131165991;
  
  public static final int sw_1036dp = 2131165992;
  
  public static final int sw_1037dp = 2131165993;
  
  public static final int sw_1038dp = 2131165994;
  
  public static final int sw_1039dp = 2131165995;
  
  public static final int sw_103dp = 2131165996;
  
  public static final int sw_1040dp = 2131165997;
  
  public static final int sw_1041dp = 2131165998;
  
  public static final int sw_1042dp = 2131165999;
  
  public static final int sw_1043dp = 2131166000;
  
  public static final int sw_1044dp = 2131166001;
  
  public static final int sw_1045dp = 2131166002;
  
  public static final int sw_1046dp = 2131166003;
  
  public static final int sw_1047dp = 2131166004;
  
  public static final int sw_1048dp = 2131166005;
  
  public static final int sw_1049dp = 2131166006;
  
  public static final int sw_104dp = 2131166007;
  
  public static final int sw_1050dp = 2131166008;
  
  public static final int sw_1051dp = 2131166009;
  
  public static final int sw_1052dp = 2131166010;
  
  public static final int sw_1053dp = 2131166011;
  
  public static final int sw_1054dp = 2131166012;
  
  public static final int sw_1055dp = 2131166013;
  
  public static final int sw_1056dp = 2131166014;
  
  public static final int sw_1057dp = 2131166015;
  
  public static final int sw_1058dp = 2131166016;
  
  public static final int sw_1059dp = 2131166017;
  
  public static final int sw_105dp = 2131166018;
  
  public static final int sw_1060dp = 2131166019;
  
  public static final int sw_1061dp = 2131166020;
  
  public static final int sw_1062dp = 2131166021;
  
  public static final int sw_1063dp = 2131166022;
  
  public static final int sw_1064dp = 2131166023;
  
  public static final int sw_1065dp = 2131166024;
  
  public static final int sw_1066dp = 2131166025;
  
  public static final int sw_1067dp = 2131166026;
  
  public static final int sw_1068dp = 2131166027;
  
  public static final int sw_1069dp = 2131166028;
  
  public static final int sw_106dp = 2131166029;
  
  public static final int sw_1070dp = 2131166030;
  
  public static final int sw_1071dp = 2131166031;
  
  public static final int sw_1072dp = 2131166032;
  
  public static final int sw_1073dp = 2131166033;
  
  public static final int sw_1074dp = 2131166034;
  
  public static final int sw_1075dp = 2131166035;
  
  public static final int sw_1076dp = 2131166036;
  
  public static final int sw_1077dp = 2131166037;
  
  public static final int sw_1078dp = 2131166038;
  
  public static final int sw_1079dp = 2131166039;
  
  public static final int sw_107dp = 2131166040;
  
  /**
   * sw_1080dp at 2131166041 is the largest number named anywhere in this class. After it the
   * sequence returns to sw_108dp (2131166042) and sw_109dp (2131166043).
   */
  public static final int sw_1080dp = 2131166041;
  
  public static final int sw_108dp = 2131166042;
  
  public static final int sw_109dp = 2131166043;
  
  /**
   * sw_10dp is 2131166044 and sw_10sp is 2131166045. They follow sw_109dp because "10d" and "10s"
   * both sort after "109", and the dp entry precedes the sp entry.
   */
  public static final int sw_10dp = 2131166044;
  
  public static final int sw_10sp = 2131166045;
  
  public static final int sw_110dp = 2131166046;
  
  public static final int sw_111dp = 2131166047;
  
  public static final int sw_112dp = 2131166048;
  
  public static final int sw_113dp = 2131166049;
  
  public static final int sw_114dp = 2131166050;
  
  public static final int sw_115dp = 2131166051;
  
  public static final int sw_116dp = 2131166052;
  
  public static final int sw_117dp = 2131166053;
  
  public static final int sw_118dp = 2131166054;
  
  public static final int sw_119dp = 2131166055;
  
  public static final int sw_11dp = 2131166056;
  
  public static final int sw_11sp = 2131166057;
  
  public static final int sw_120dp = 2131166058;
  
  public static final int sw_121dp = 2131166059;
  
  public static final int sw_122dp = 2131166060;
  
  public static final int sw_123dp = 2131166061;
  
  public static final int sw_124dp = 2131166062;
  
  public static final int sw_125dp = 2131166063;
  
  public static final int sw_126dp = 2131166064;
  
  public static final int sw_127dp = 2131166065;
  
  public static final int sw_128dp = 2131166066;
  
  public static final int sw_129dp = 2131166067;
  
  public static final int sw_12dp = 2131166068;
  
  public static final int sw_12sp = 2131166069;
  
  public static final int sw_130dp = 2131166070;
  
  public static final int sw_131dp = 2131166071;
  
  public static final int sw_132dp = 2131166072;
  
  public static final int sw_133dp = 2131166073;
  
  public static final int sw_134dp = 2131166074;
  
  public static final int sw_135dp = 2131166075;
  
  public static final int sw_136dp = 2131166076;
  
  public static final int sw_137dp = 2131166077;
  
  public static final int sw_138dp = 2131166078;
  
  public static final int sw_139dp = 2131166079;
  
  public static final int sw_13dp = 2131166080;
  
  public static final int sw_13sp = 2131166081;
  
  public static final int sw_140dp = 2131166082;
  
  public static final int sw_141dp = 2131166083;
  
  public static final int sw_142dp = 2131166084;
  
  public static final int sw_143dp = 2131166085;
  
  public static final int sw_144dp = 2131166086;
  
  public static final int sw_145dp = 2131166087;
  
  public static final int sw_146dp = 2131166088;
  
  public static final int sw_147dp = 2131166089;
  
  public static final int sw_148dp = 2131166090;
  
  public static final int sw_149dp = 2131166091;
  
  public static final int sw_14dp = 2131166092;
  
  public static final int sw_14sp = 2131166093;
  
  public static final int sw_150dp = 2131166094;
  
  public static final int sw_151dp = 2131166095;
  
  public static final int sw_152dp = 2131166096;
  
  public static final int sw_153dp = 2131166097;
  
  public static final int sw_154dp = 2131166098;
  
  public static final int sw_155dp = 2131166099;
  
  public static final int sw_156dp = 2131166100;
  
  public static final int sw_157dp = 2131166101;
  
  public static final int sw_158dp = 2131166102;
  
  public static final int sw_159dp = 2131166103;
  
  public static final int sw_15dp = 2131166104;
  
  public static final int sw_15sp = 2131166105;
  
  public static final int sw_160dp = 2131166106;
  
  public static final int sw_161dp = 2131166107;
  
  public static final int sw_162dp = 2131166108;
  
  public static final int sw_163dp = 2131166109;
  
  public static final int sw_164dp = 2131166110;
  
  public static final int sw_165dp = 2131166111;
  
  public static final int sw_166dp = 2131166112;
  
  public static final int sw_167dp = 2131166113;
  
  public static final int sw_168dp = 2131166114;
  
  public static final int sw_169dp = 2131166115;
  
  public static final int sw_16dp = 2131166116;
  
  public static final int sw_16sp = 2131166117;
  
  public static final int sw_170dp = 2131166118;
  
  public static final int sw_171dp = 2131166119;
  
  public static final int sw_172dp = 2131166120;
  
  public static final int sw_173dp = 2131166121;
  
  public static final int sw_174dp = 2131166122;
  
  public static final int sw_175dp = 2131166123;
  
  public static final int sw_176dp = 2131166124;
  
  public static final int sw_177dp = 2131166125;
  
  public static final int sw_178dp = 2131166126;
  
  public static final int sw_179dp = 2131166127;
  
  public static final int sw_17dp = 2131166128;
  
  public static final int sw_17sp = 2131166129;
  
  public static final int sw_180dp = 2131166130;
  
  public static final int sw_181dp = 2131166131;
  
  public static final int sw_182dp = 2131166132;
  
  public static final int sw_183dp = 2131166133;
  
  public static final int sw_184dp = 2131166134;
  
  public static final int sw_185dp = 2131166135;
  
  public static final int sw_186dp = 2131166136;
  
  public static final int sw_187dp = 2131166137;
  
  public static final int sw_188dp = 2131166138;
  
  public static final int sw_189dp = 2131166139;
  
  public static final int sw_18dp = 2131166140;
  
  public static final int sw_18sp = 2131166141;
  
  public static final int sw_190dp = 2131166142;
  
  public static final int sw_191dp = 2131166143;
  
  public static final int sw_192dp = 2131166144;
  
  public static final int sw_193dp = 2131166145;
  
  public static final int sw_194dp = 2131166146;
  
  public static final int sw_195dp = 2131166147;
  
  public static final int sw_196dp = 2131166148;
  
  public static final int sw_197dp = 2131166149;
  
  public static final int sw_198dp = 2131166150;
  
  public static final int sw_199dp = 2131166151;
  
  public static final int sw_19dp = 2131166152;
  
  public static final int sw_19sp = 2131166153;
  
  /**
   * sw_1dp (2131166154) and sw_1sp (2131166155) come after sw_19sp (2131166153). Each single-digit
   * dp name in this block is directly followed by its sp partner, as with sw_2dp and sw_2sp at
   * 2131166276 and 2131166277.
   */
  public static final int sw_1dp = 2131166154;
  
  public static final int sw_1sp = 2131166155;
  
  public static final int sw_200dp = 2131166156;
  
  public static final int sw_201dp = 2131166157;
  
  public static final int sw_202dp = 2131166158;
  
  public static final int sw_203dp = 2131166159;
  
  public static final int sw_204dp = 2131166160;
  
  public static final int sw_205dp = 2131166161;
  
  public static final int sw_206dp = 2131166162;
  
  public static final int sw_207dp = 2131166163;
  
  public static final int sw_208dp = 2131166164;
  
  public static final int sw_209dp = 2131166165;
  
  public static final int sw_20dp = 2131166166;
  
  public static final int sw_20sp = 2131166167;
  
  public static final int sw_210dp = 2131166168;
  
  public static final int sw_211dp = 2131166169;
  
  public static final int sw_212dp = 2131166170;
  
  public static final int sw_213dp = 2131166171;
  
  public static final int sw_214dp = 2131166172;
  
  public static final int sw_215dp = 2131166173;
  
  public static final int sw_216dp = 2131166174;
  
  public static final int sw_217dp = 2131166175;
  
  public static final int sw_218dp = 2131166176;
  
  public static final int sw_219dp = 2131166177;
  
  public static final int sw_21dp = 2131166178;
  
  public static final int sw_21sp = 2131166179;
  
  public static final int sw_220dp = 2131166180;
  
  public static final int sw_221dp = 2131166181;
  
  public static final int sw_222dp = 2131166182;
  
  public static final int sw_223dp = 2131166183;
  
  public static final int sw_224dp = 2131166184;
  
  public static final int sw_225dp = 2131166185;
  
  public static final int sw_226dp = 2131166186;
  
  public static final int sw_227dp = 2131166187;
  
  public static final int sw_228dp = 2131166188;
  
  public static final int sw_229dp = 2131166189;
  
  public static final int sw_22dp = 2131166190;
  
  public static final int sw_22sp = 2131166191;
  
  public static final int sw_230dp = 2131166192;
  
  public static final int sw_231dp = 2131166193;
  
  public static final int sw_232dp = 2131166194;
  
  public static final int sw_233dp = 2131166195;
  
  public static final int sw_234dp = 2131166196;
  
  public static final int sw_235dp = 2131166197;
  
  public static final int sw_236dp = 2131166198;
  
  public static final int sw_237dp = 2131166199;
  
  public static final int sw_238dp = 2131166200;
  
  public static final int sw_239dp = 2131166201;
  
  public static final int sw_23dp = 2131166202;
  
  public static final int sw_23sp = 2131166203;
  
  public static final int sw_240dp = 2131166204;
  
  public static final int sw_241dp = 2131166205;
  
  public static final int sw_242dp = 2131166206;
  
  public static final int sw_243dp = 2131166207;
  
  public static final int sw_244dp = 2131166208;
  
  public static final int sw_245dp = 2131166209;
  
  public static final int sw_246dp = 2131166210;
  
  public static final int sw_247dp = 2131166211;
  
  public static final int sw_248dp = 2131166212;
  
  public static final int sw_249dp = 2131166213;
  
  public static final int sw_24dp = 2131166214;
  
  public static final int sw_24sp = 2131166215;
  
  public static final int sw_250dp = 2131166216;
  
  public static final int sw_251dp = 2131166217;
  
  public static final int sw_252dp = 2131166218;
  
  public static final int sw_253dp = 2131166219;
  
  public static final int sw_254dp = 2131166220;
  
  public static final int sw_255dp = 2131166221;
  
  public static final int sw_256dp = 2131166222;
  
  public static final int sw_257dp = 2131166223;
  
  public static final int sw_258dp = 2131166224;
  
  public static final int sw_259dp = 2131166225;
  
  public static final int sw_25dp = 2131166226;
  
  public static final int sw_25sp = 2131166227;
  
  public static final int sw_260dp = 2131166228;
  
  public static final int sw_261dp = 2131166229;
  
  public static final int sw_262dp = 2131166230;
  
  public static final int sw_263dp = 2131166231;
  
  public static final int sw_264dp = 2131166232;
  
  public static final int sw_265dp = 2131166233;
  
  public static final int sw_266dp = 2131166234;
  
  public static final int sw_267dp = 2131166235;
  
  public static final int sw_268dp = 2131166236;
  
  public static final int sw_269dp = 2131166237;
  
  public static final int sw_26dp = 2131166238;
  
  public static final int sw_26sp = 2131166239;
  
  public static final int sw_270dp = 2131166240;
  
  public static final int sw_271dp = 2131166241;
  
  public static final int sw_272dp = 2131166242;
  
  public static final int sw_273dp = 2131166243;
  
  public static final int sw_274dp = 2131166244;
  
  public static final int sw_275dp = 2131166245;
  
  public static final int sw_276dp = 2131166246;
  
  public static final int sw_277dp = 2131166247;
  
  public static final int sw_278dp = 2131166248;
  
  public static final int sw_279dp = 2131166249;
  
  public static final int sw_27dp = 2131166250;
  
  public static final int sw_27sp = 2131166251;
  
  public static final int sw_280dp = 2131166252;
  
  public static final int sw_281dp = 2131166253;
  
  public static final int sw_282dp = 2131166254;
  
  public static final int sw_283dp = 2131166255;
  
  public static final int sw_284dp = 2131166256;
  
  public static final int sw_285dp = 2131166257;
  
  public static final int sw_286dp = 2131166258;
  
  public static final int sw_287dp = 2131166259;
  
  public static final int sw_288dp = 2131166260;
  
  public static final int sw_289dp = 2131166261;
  
  public static final int sw_28dp = 2131166262;
  
  public static final int sw_28sp = 2131166263;
  
  public static final int sw_290dp = 2131166264;
  
  public static final int sw_291dp = 2131166265;
  
  public static final int sw_292dp = 2131166266;
  
  public static final int sw_293dp = 2131166267;
  
  public static final int sw_294dp = 2131166268;
  
  public static final int sw_295dp = 2131166269;
  
  public static final int sw_296dp = 2131166270;
  
  public static final int sw_297dp = 2131166271;
  
  public static final int sw_298dp = 2131166272;
  
  public static final int sw_299dp = 2131166273;
  
  public static final int sw_29dp = 2131166274;
  
  public static final int sw_29sp = 2131166275;
  
  /**
   * sw_2dp at 2131166276 follows sw_29sp (2131166275) and precedes sw_2sp and then sw_300dp
   * (2131166278). This is the single-digit placement rule again.
   */
  public static final int sw_2dp = 2131166276;
  
  public static final int sw_2sp = 2131166277;
  
  public static final int sw_300dp = 2131166278;
  
  public static final int sw_301dp = 2131166279;
  
  public static final int sw_302dp = 2131166280;
  
  public static final int sw_303dp = 2131166281;
  
  public static final int sw_304dp = 2131166282;
  
  public static final int sw_305dp = 2131166283;
  
  public static final int sw_306dp = 2131166284;
  
  public static final int sw_307dp = 2131166285;
  
  public static final int sw_308dp = 2131166286;
  
  public static final int sw_309dp = 2131166287;
  
  public static final int sw_30dp = 2131166288;
  
  public static final int sw_30sp = 2131166289;
  
  public static final int sw_310dp = 2131166290;
  
  public static final int sw_311dp = 2131166291;
  
  public static final int sw_312dp = 2131166292;
  
  public static final int sw_313dp = 2131166293;
  
  public static final int sw_314dp = 2131166294;
  
  public static final int sw_315dp = 2131166295;
  
  public static final int sw_316dp = 2131166296;
  
  public static final int sw_317dp = 2131166297;
  
  public static final int sw_318dp = 2131166298;
  
  public static final int sw_319dp = 2131166299;
  
  public static final int sw_31dp = 2131166300;
  
  public static final int sw_31sp = 2131166301;
  
  public static final int sw_320dp = 2131166302;
  
  public static final int sw_321dp = 2131166303;
  
  public static final int sw_322dp = 2131166304;
  
  public static final int sw_323dp = 2131166305;
  
  public static final int sw_324dp = 2131166306;
  
  public static final int sw_325dp = 2131166307;
  
  public static final int sw_326dp = 2131166308;
  
  public static final int sw_327dp = 2131166309;
  
  public static final int sw_328dp = 2131166310;
  
  public static final int sw_329dp = 2131166311;
  
  public static final int sw_32dp = 2131166312;
  
  public static final int sw_32sp = 2131166313;
  
  public static final int sw_330dp = 2131166314;
  
  public static final int sw_331dp = 2131166315;
  
  public static final int sw_332dp = 2131166316;
  
  public static final int sw_333dp = 2131166317;
  
  public static final int sw_334dp = 2131166318;
  
  public static final int sw_335dp = 2131166319;
  
  public static final int sw_336dp = 2131166320;
  
  public static final int sw_337dp = 2131166321;
  
  public static final int sw_338dp = 2131166322;
  
  public static final int sw_339dp = 2131166323;
  
  public static final int sw_33dp = 2131166324;
  
  public static final int sw_33sp = 2131166325;
  
  public static final int sw_340dp = 2131166326;
  
  public static final int sw_341dp = 2131166327;
  
  public static final int sw_342dp = 2131166328;
  
  public static final int sw_343dp = 2131166329;
  
  public static final int sw_344dp = 2131166330;
  
  public static final int sw_345dp = 2131166331;
  
  public static final int sw_346dp = 2131166332;
  
  public static final int sw_347dp = 2131166333;
  
  public static final int sw_348dp = 2131166334;
  
  public static final int sw_349dp = 2131166335;
  
  public static final int sw_34dp = 2131166336;
  
  public static final int sw_34sp = 2131166337;
  
  public static final int sw_350dp = 2131166338;
  
  public static final int sw_351dp = 2131166339;
  
  public static final int sw_352dp = 2131166340;
  
  public static final int sw_353dp = 2131166341;
  
  public static final int sw_354dp = 2131166342;
  
  public static final int sw_355dp = 2131166343;
  
  public static final int sw_356dp = 2131166344;
  
  public static final int sw_357dp = 2131166345;
  
  public static final int sw_358dp = 2131166346;
  
  public static final int sw_359dp = 2131166347;
  
  public static final int sw_35dp = 2131166348;
  
  public static final int sw_35sp = 2131166349;
  
  public static final int sw_360dp = 2131166350;
  
  public static final int sw_361dp = 2131166351;
  
  public static final int sw_362dp = 2131166352;
  
  public static final int sw_363dp = 2131166353;
  
  public static final int sw_364dp = 2131166354;
  
  public static final int sw_365dp = 2131166355;
  
  public static final int sw_366dp = 2131166356;
  
  public static final int sw_367dp = 2131166357;
  
  public static final int sw_368dp = 2131166358;
  
  public static final int sw_369dp = 2131166359;
  
  public static final int sw_36dp = 2131166360;
  
  public static final int sw_36sp = 2131166361;
  
  public static final int sw_370dp = 2131166362;
  
  public static final int sw_371dp = 2131166363;
  
  public static final int sw_372dp = 2131166364;
  
  public static final int sw_373dp = 2131166365;
  
  public static final int sw_374dp = 2131166366;
  
  public static final int sw_375dp = 2131166367;
  
  public static final int sw_376dp = 2131166368;
  
  public static final int sw_377dp = 2131166369;
  
  public static final int sw_378dp = 2131166370;
  
  public static final int sw_379dp = 2131166371;
  
  public static final int sw_37dp = 2131166372;
  
  public static final int sw_37sp = 2131166373;
  
  public static final int sw_380dp = 2131166374;
  
  public static final int sw_381dp = 2131166375;
  
  public static final int sw_382dp = 2131166376;
  
  public static final int sw_383dp = 2131166377;
  
  public static final int sw_384dp = 2131166378;
  
  public static final int sw_385dp = 2131166379;
  
  public static final int sw_386dp = 2131166380;
  
  public static final int sw_387dp = 2131166381;
  
  public static final int sw_388dp = 2131166382;
  
  public static final int sw_389dp = 2131166383;
  
  public static final int sw_38dp = 2131166384;
  
  public static final int sw_38sp = 2131166385;
  
  public static final int sw_390dp = 2131166386;
  
  public static final int sw_391dp = 2131166387;
  
  public static final int sw_392dp = 2131166388;
  
  public static final int sw_393dp = 2131166389;
  
  public static final int sw_394dp = 2131166390;
  
  public static final int sw_395dp = 2131166391;
  
  public static final int sw_396dp = 2131166392;
  
  public static final int sw_397dp = 2131166393;
  
  public static final int sw_398dp = 2131166394;
  
  public static final int sw_399dp = 2131166395;
  
  public static final int sw_39dp = 2131166396;
  
  public static final int sw_39sp = 2131166397;
  
  public static final int sw_3dp = 2131166398;
  
  public static final int sw_3sp = 2131166399;
  
  /**
   * From here the sp entries stop appearing among the three-digit names. Only dp names in the 400
   * to 999 range follow until the two-digit pairs resume, as with sw_40dp and sw_40sp at
   * 2131166410 and 2131166411.
   */
  public static final int sw_400dp = 2131166400;
  
  public static final int sw_401dp = 2131166401;
  
  public static final int sw_402dp = 2131166402;
  
  public static final int sw_403dp = 2131166403;
  
  public static final int sw_404dp = 2131166404;
  
  public static final int sw_405dp = 2131166405;
  
  public static final int sw_406dp = 2131166406;
  
  public static final int sw_407dp = 2131166407;
  
  public static final int sw_408dp = 2131166408;
  
  public static final int sw_409dp = 2131166409;
  
  public static final int sw_40dp = 2131166410;
  
  public static final int sw_40sp = 2131166411;
  
  public static final int sw_410dp = 2131166412;
  
  public static final int sw_411dp = 2131166413;
  
  public static final int sw_412dp = 2131166414;
  
  public static final int sw_413dp = 2131166415;
  
  public static final int sw_414dp = 2131166416;
  
  public static final int sw_415dp = 2131166417;
  
  public static final int sw_416dp = 2131166418;
  
  public static final int sw_417dp = 2131166419;
  
  public static final int sw_418dp = 2131166420;
  
  public static final int sw_419dp = 2131166421;
  
  public static final int sw_41dp = 2131166422;
  
  public static final int sw_41sp = 2131166423;
  
  public static final int sw_420dp = 2131166424;
  
  public static final int sw_421dp = 2131166425;
  
  public static final int sw_422dp = 2131166426;
  
  public static final int sw_423dp = 2131166427;
  
  public static final int sw_424dp = 2131166428;
  
  public static final int sw_425dp = 2131166429;
  
  public static final int sw_426dp = 2131166430;
  
  public static final int sw_427dp = 2131166431;
  
  public static final int sw_428dp = 2131166432;
  
  public static final int sw_429dp = 2131166433;
  
  public static final int sw_42dp = 2131166434;
  
  public static final int sw_42sp = 2131166435;
  
  public static final int sw_430dp = 2131166436;
  
  public static final int sw_431dp = 2131166437;
  
  public static final int sw_432dp = 2131166438;
  
  public static final int sw_433dp = 2131166439;
  
  public static final int sw_434dp = 2131166440;
  
  public static final int sw_435dp = 2131166441;
  
  public static final int sw_436dp = 2131166442;
  
  public static final int sw_437dp = 2131166443;
  
  public static final int sw_438dp = 2131166444;
  
  public static final int sw_439dp = 2131166445;
  
  public static final int sw_43dp = 2131166446;
  
  public static final int sw_43sp = 2131166447;
  
  public static final int sw_440dp = 2131166448;
  
  public static final int sw_441dp = 2131166449;
  
  public static final int sw_442dp = 2131166450;
  
  public static final int sw_443dp = 2131166451;
  
  public static final int sw_444dp = 2131166452;
  
  public static final int sw_445dp = 2131166453;
  
  public static final int sw_446dp = 2131166454;
  
  public static final int sw_447dp = 2131166455;
  
  public static final int sw_448dp = 2131166456;
  
  public static final int sw_449dp = 2131166457;
  
  public static final int sw_44dp = 2131166458;
  
  public static final int sw_44sp = 2131166459;
  
  public static final int sw_450dp = 2131166460;
  
  public static final int sw_451dp = 2131166461;
  
  public static final int sw_452dp = 2131166462;
  
  public static final int sw_453dp = 2131166463;
  
  public static final int sw_454dp = 2131166464;
  
  public static final int sw_455dp = 2131166465;
  
  public static final int sw_456dp = 2131166466;
  
  public static final int sw_457dp = 2131166467;
  
  public static final int sw_458dp = 2131166468;
  
  public static final int sw_459dp = 2131166469;
  
  public static final int sw_45dp = 2131166470;
  
  public static final int sw_45sp = 2131166471;
  
  public static final int sw_460dp = 2131166472;
  
  public static final int sw_461dp = 2131166473;
  
  public static final int sw_462dp = 2131166474;
  
  public static final int sw_463dp = 2131166475;
  
  public static final int sw_464dp = 2131166476;
  
  public static final int sw_465dp = 2131166477;
  
  public static final int sw_466dp = 2131166478;
  
  public static final int sw_467dp = 2131166479;
  
  public static final int sw_468dp = 2131166480;
  
  public static final int sw_469dp = 2131166481;
  
  public static final int sw_46dp = 2131166482;
  
  public static final int sw_46sp = 2131166483;
  
  public static final int sw_470dp = 2131166484;
  
  public static final int sw_471dp = 2131166485;
  
  public static final int sw_472dp = 2131166486;
  
  public static final int sw_473dp = 2131166487;
  
  public static final int sw_474dp = 2131166488;
  
  public static final int sw_475dp = 2131166489;
  
  public static final int sw_476dp = 2131166490;
  
  public static final int sw_477dp = 2131166491;
  
  public static final int sw_478dp = 2131166492;
  
  public static final int sw_479dp = 2131166493;
  
  public static final int sw_47dp = 2131166494;
  
  public static final int sw_47sp = 2131166495;
  
  public static final int sw_480dp = 2131166496;
  
  public static final int sw_481dp = 2131166497;
  
  public static final int sw_482dp = 2131166498;
  
  public static final int sw_483dp = 2131166499;
  
  public static final int sw_484dp = 2131166500;
  
  public static final int sw_485dp = 2131166501;
  
  public static final int sw_486dp = 2131166502;
  
  public static final int sw_487dp = 2131166503;
  
  public static final int sw_488dp = 2131166504;
  
  public static final int sw_489dp = 2131166505;
  
  public static final int sw_48dp = 2131166506;
  
  public static final int sw_48sp = 2131166507;
  
  public static final int sw_490dp = 2131166508;
  
  public static final int sw_491dp = 2131166509;
  
  public static final int sw_492dp = 2131166510;
  
  public static final int sw_493dp = 2131166511;
  
  public static final int sw_494dp = 2131166512;
  
  public static final int sw_495dp = 2131166513;
  
  public static final int sw_496dp = 2131166514;
  
  public static final int sw_497dp = 2131166515;
  
  public static final int sw_498dp = 2131166516;
  
  public static final int sw_499dp = 2131166517;
  
  public static final int sw_49dp = 2131166518;
  
  public static final int sw_49sp = 2131166519;
  
  public static final int sw_4dp = 2131166520;
  
  public static final int sw_4sp = 2131166521;
  
  public static final int sw_500dp = 2131166522;
  
  public static final int sw_501dp = 2131166523;
  
  public static final int sw_502dp = 2131166524;
  
  public static final int sw_503dp = 2131166525;
  
  public static final int sw_504dp = 2131166526;
  
  public static final int sw_505dp = 2131166527;
  
  public static final int sw_506dp = 2131166528;
  
  public static final int sw_507dp = 2131166529;
  
  public static final int sw_508dp = 2131166530;
  
  public static final int sw_509dp = 2131166531;
  
  public static final int sw_50dp = 2131166532;
  
  public static final int sw_50sp = 2131166533;
  
  public static final int sw_510dp = 2131166534;
  
  public static final int sw_511dp = 2131166535;
  
  public static final int sw_512dp = 2131166536;
  
  public static final int sw_513dp = 2131166537;
  
  public static final int sw_514dp = 2131166538;
  
  public static final int sw_515dp = 2131166539;
  
  public static final int sw_516dp = 2131166540;
  
  public static final int sw_517dp = 2131166541;
  
  public static final int sw_518dp = 2131166542;
  
  public static final int sw_519dp = 2131166543;
  
  public static final int sw_51dp = 2131166544;
  
  public static final int sw_51sp = 2131166545;
  
  public static final int sw_520dp = 2131166546;
  
  public static final int sw_521dp = 2131166547;
  
  public static final int sw_522dp = 2131166548;
  
  public static final int sw_523dp = 2131166549;
  
  public static final int sw_524dp = 2131166550;
  
  public static final int sw_525dp = 2131166551;
  
  public static final int sw_526dp = 2131166552;
  
  public static final int sw_527dp = 2131166553;
  
  public static final int sw_528dp = 2131166554;
  
  public static final int sw_529dp = 2131166555;
  
  public static final int sw_52dp = 2131166556;
  
  public static final int sw_52sp = 2131166557;
  
  public static final int sw_530dp = 2131166558;
  
  public static final int sw_531dp = 2131166559;
  
  public static final int sw_532dp = 2131166560;
  
  public static final int sw_533dp = 2131166561;
  
  public static final int sw_534dp = 2131166562;
  
  public static final int sw_535dp = 2131166563;
  
  public static final int sw_536dp = 2131166564;
  
  public static final int sw_537dp = 2131166565;
  
  public static final int sw_538dp = 2131166566;
  
  public static final int sw_539dp = 2131166567;
  
  public static final int sw_53dp = 2131166568;
  
  public static final int sw_53sp = 2131166569;
  
  public static final int sw_540dp = 2131166570;
  
  public static final int sw_541dp = 2131166571;
  
  public static final int sw_542dp = 2131166572;
  
  public static final int sw_543dp = 2131166573;
  
  public static final int sw_544dp = 2131166574;
  
  public static final int sw_545dp = 2131166575;
  
  public static final int sw_546dp = 2131166576;
  
  public static final int sw_547dp = 2131166577;
  
  public static final int sw_548dp = 2131166578;
  
  public static final int sw_549dp = 2131166579;
  
  public static final int sw_54dp = 2131166580;
  
  public static final int sw_54sp = 2131166581;
  
  public static final int sw_550dp = 2131166582;
  
  public static final int sw_551dp = 2131166583;
  
  public static final int sw_552dp = 2131166584;
  
  public static final int sw_553dp = 2131166585;
  
  public static final int sw_554dp = 2131166586;
  
  public static final int sw_555dp = 2131166587;
  
  public static final int sw_556dp = 2131166588;
  
  public static final int sw_557dp = 2131166589;
  
  public static final int sw_558dp = 2131166590;
  
  public static final int sw_559dp = 2131166591;
  
  public static final int sw_55dp = 2131166592;
  
  public static final int sw_55sp = 2131166593;
  
  public static final int sw_560dp = 2131166594;
  
  public static final int sw_561dp = 2131166595;
  
  public static final int sw_562dp = 2131166596;
  
  public static final int sw_563dp = 2131166597;
  
  public static final int sw_564dp = 2131166598;
  
  public static final int sw_565dp = 2131166599;
  
  public static final int sw_566dp = 2131166600;
  
  public static final int sw_567dp = 2131166601;
  
  public static final int sw_568dp = 2131166602;
  
  public static final int sw_569dp = 2131166603;
  
  public static final int sw_56dp = 2131166604;
  
  public static final int sw_56sp = 2131166605;
  
  public static final int sw_570dp = 2131166606;
  
  public static final int sw_571dp = 2131166607;
  
  public static final int sw_572dp = 2131166608;
  
  public static final int sw_573dp = 2131166609;
  
  public static final int sw_574dp = 2131166610;
  
  public static final int sw_575dp = 2131166611;
  
  public static final int sw_576dp = 2131166612;
  
  public static final int sw_577dp = 2131166613;
  
  public static final int sw_578dp = 2131166614;
  
  public static final int sw_579dp = 2131166615;
  
  public static final int sw_57dp = 2131166616;
  
  public static final int sw_57sp = 2131166617;
  
  public static final int sw_580dp = 2131166618;
  
  public static final int sw_581dp = 2131166619;
  
  public static final int sw_582dp = 2131166620;
  
  public static final int sw_583dp = 2131166621;
  
  public static final int sw_584dp = 2131166622;
  
  public static final int sw_585dp = 2131166623;
  
  public static final int sw_586dp = 2131166624;
  
  public static final int sw_587dp = 2131166625;
  
  public static final int sw_588dp = 2131166626;
  
  public static final int sw_589dp = 2131166627;
  
  public static final int sw_58dp = 2131166628;
  
  public static final int sw_58sp = 2131166629;
  
  public static final int sw_590dp = 2131166630;
  
  public static final int sw_591dp = 2131166631;
  
  public static final int sw_592dp = 2131166632;
  
  public static final int sw_593dp = 2131166633;
  
  public static final int sw_594dp = 2131166634;
  
  public static final int sw_595dp = 2131166635;
  
  public static final int sw_596dp = 2131166636;
  
  public static final int sw_597dp = 2131166637;
  
  public static final int sw_598dp = 2131166638;
  
  public static final int sw_599dp = 2131166639;
  
  public static final int sw_59dp = 2131166640;
  
  public static final int sw_59sp = 2131166641;
  
  public static final int sw_5dp = 2131166642;
  
  public static final int sw_5sp = 2131166643;
  
  /**
   * sw_600dp at 2131166644 is 600 values after sw_0dp's 2131165951 plus the interleaved short
   * names. The offset from the block start does not equal the number in the name, so never compute
   * a constant from its name.
   */
  public static final int sw_600dp = 2131166644;
  
  public static final int sw_601dp = 2131166645;
  
  public static final int sw_602dp = 2131166646;
  
  public static final int sw_603dp = 2131166647;
  
  public static final int sw_604dp = 2131166648;
  
  public static final int sw_605dp = 2131166649;
  
  public static final int sw_606dp = 2131166650;
  
  public static final int sw_607dp = 2131166651;
  
  public static final int sw_608dp = 2131166652;
  
  public static final int sw_609dp = 2131166653;
  
  public static final int sw_60dp = 2131166654;
  
  public static final int sw_60sp = 2131166655;
  
  public static final int sw_610dp = 2131166656;
  
  public static final int sw_611dp = 2131166657;
  
  public static final int sw_612dp = 2131166658;
  
  public static final int sw_613dp = 2131166659;
  
  public static final int sw_614dp = 2131166660;
  
  public static final int sw_615dp = 2131166661;
  
  public static final int sw_616dp = 2131166662;
  
  public static final int sw_617dp = 2131166663;
  
  public static final int sw_618dp = 2131166664;
  
  public static final int sw_619dp = 2131166665;
  
  public static final int sw_61dp = 2131166666;
  
  public static final int sw_61sp = 2131166667;
  
  public static final int sw_620dp = 2131166668;
  
  public static final int sw_621dp = 2131166669;
  
  public static final int sw_622dp = 2131166670;
  
  public static final int sw_623dp = 2131166671;
  
  public static final int sw_624dp = 2131166672;
  
  public static final int sw_625dp = 2131166673;
  
  public static final int sw_626dp = 2131166674;
  
  public static final int sw_627dp = 2131166675;
  
  public static final int sw_628dp = 2131166676;
  
  public static final int sw_629dp = 2131166677;
  
  public static final int sw_62dp = 2131166678;
  
  public static final int sw_62sp = 2131166679;
  
  public static final int sw_630dp = 2131166680;
  
  public static final int sw_631dp = 2131166681;
  
  public static final int sw_632dp = 2131166682;
  
  public static final int sw_633dp = 2131166683;
  
  public static final int sw_634dp = 2131166684;
  
  public static final int sw_635dp = 2131166685;
  
  public static final int sw_636dp = 2131166686;
  
  public static final int sw_637dp = 2131166687;
  
  public static final int sw_638dp = 2131166688;
  
  public static final int sw_639dp = 2131166689;
  
  public static final int sw_63dp = 2131166690;
  
  public static final int sw_63sp = 2131166691;
  
  public static final int sw_640dp = 2131166692;
  
  public static final int sw_641dp = 2131166693;
  
  public static final int sw_642dp = 2131166694;
  
  public static final int sw_643dp = 2131166695;
  
  public static final int sw_644dp = 2131166696;
  
  public static final int sw_645dp = 2131166697;
  
  public static final int sw_646dp = 2131166698;
  
  public static final int sw_647dp = 2131166699;
  
  public static final int sw_648dp = 2131166700;
  
  public static final int sw_649dp = 2131166701;
  
  public static final int sw_64dp = 2131166702;
  
  public static final int sw_64sp = 2131166703;
  
  public static final int sw_650dp = 2131166704;
  
  public static final int sw_651dp = 2131166705;
  
  public static final int sw_652dp = 2131166706;
  
  public static final int sw_653dp = 2131166707;
  
  public static final int sw_654dp = 2131166708;
  
  public static final int sw_655dp = 2131166709;
  
  public static final int sw_656dp = 2131166710;
  
  public static final int sw_657dp = 2131166711;
  
  public static final int sw_658dp = 2131166712;
  
  public static final int sw_659dp = 2131166713;
  
  public static final int sw_65dp = 2131166714;
  
  public static final int sw_65sp = 2131166715;
  
  public static final int sw_660dp = 2131166716;
  
  public static final int sw_661dp = 2131166717;
  
  public static final int sw_662dp = 2131166718;
  
  public static final int sw_663dp = 2131166719;
  
  public static final int sw_664dp = 2131166720;
  
  public static final int sw_665dp = 2131166721;
  
  public static final int sw_666dp = 2131166722;
  
  public static final int sw_667dp = 2131166723;
  
  public static final int sw_668dp = 2131166724;
  
  public static final int sw_669dp = 2131166725;
  
  public static final int sw_66dp = 2131166726;
  
  public static final int sw_66sp = 2131166727;
  
  public static final int sw_670dp = 2131166728;
  
  public static final int sw_671dp = 2131166729;
  
  public static final int sw_672dp = 2131166730;
  
  public static final int sw_673dp = 2131166731;
  
  public static final int sw_674dp = 2131166732;
  
  public static final int sw_675dp = 2131166733;
  
  public static final int sw_676dp = 2131166734;
  
  public static final int sw_677dp = 2131166735;
  
  public static final int sw_678dp = 2131166736;
  
  public static final int sw_679dp = 2131166737;
  
  public static final int sw_67dp = 2131166738;
  
  public static final int sw_67sp = 2131166739;
  
  public static final int sw_680dp = 2131166740;
  
  public static final int sw_681dp = 2131166741;
  
  public static final int sw_682dp = 2131166742;
  
  public static final int sw_683dp = 2131166743;
  
  public static final int sw_684dp = 2131166744;
  
  public static final int sw_685dp = 2131166745;
  
  public static final int sw_686dp = 2131166746;
  
  public static final int sw_687dp = 2131166747;
  
  public static final int sw_688dp = 2131166748;
  
  public static final int sw_689dp = 2131166749;
  
  public static final int sw_68dp = 2131166750;
  
  public static final int sw_68sp = 2131166751;
  
  public static final int sw_690dp = 2131166752;
  
  public static final int sw_691dp = 2131166753;
  
  public static final int sw_692dp = 2131166754;
  
  public static final int sw_693dp = 2131166755;
  
  public static final int sw_694dp = 2131166756;
  
  public static final int sw_695dp = 2131166757;
  
  public static final int sw_696dp = 2131166758;
  
  public static final int sw_697dp = 2131166759;
  
  public static final int sw_698dp = 2131166760;
  
  public static final int sw_699dp = 2131166761;
  
  public static final int sw_69dp = 2131166762;
  
  public static final int sw_69sp = 2131166763;
  
  public static final int sw_6dp = 2131166764;
  
  public static final int sw_6sp = 2131166765;
  
  public static final int sw_700dp = 2131166766;
  
  public static final int sw_701dp = 2131166767;
  
  public static final int sw_702dp = 2131166768;
  
  public static final int sw_703dp = 2131166769;
  
  public static final int sw_704dp = 2131166770;
  
  public static final int sw_705dp = 2131166771;
  
  public static final int sw_706dp = 2131166772;
  
  public static final int sw_707dp = 2131166773;
  
  public static final int sw_708dp = 2131166774;
  
  public static final int sw_709dp = 2131166775;
  
  public static final int sw_70dp = 2131166776;
  
  public static final int sw_70sp = 2131166777;
  
  public static final int sw_710dp = 2131166778;
  
  public static final int sw_711dp = 2131166779;
  
  public static final int sw_712dp = 2131166780;
  
  public static final int sw_713dp = 2131166781;
  
  public static final int sw_714dp = 2131166782;
  
  public static final int sw_715dp = 2131166783;
  
  public static final int sw_716dp = 2131166784;
  
  public static final int sw_717dp = 2131166785;
  
  public static final int sw_718dp = 2131166786;
  
  public static final int sw_719dp = 2131166787;
  
  public static final int sw_71dp = 2131166788;
  
  public static final int sw_71sp = 2131166789;
  
  public static final int sw_720dp = 2131166790;
  
  public static final int sw_721dp = 2131166791;
  
  public static final int sw_722dp = 2131166792;
  
  public static final int sw_723dp = 2131166793;
  
  public static final int sw_724dp = 2131166794;
  
  public static final int sw_725dp = 2131166795;
  
  public static final int sw_726dp = 2131166796;
  
  public static final int sw_727dp = 2131166797;
  
  public static final int sw_728dp = 2131166798;
  
  public static final int sw_729dp = 2131166799;
  
  public static final int sw_72dp = 2131166800;
  
  public static final int sw_72sp = 2131166801;
  
  public static final int sw_730dp = 2131166802;
  
  public static final int sw_731dp = 2131166803;
  
  public static final int sw_732dp = 2131166804;
  
  public static final int sw_733dp = 2131166805;
  
  public static final int sw_734dp = 2131166806;
  
  public static final int sw_735dp = 2131166807;
  
  public static final int sw_736dp = 2131166808;
  
  public static final int sw_737dp = 2131166809;
  
  public static final int sw_738dp = 2131166810;
  
  public static final int sw_739dp = 2131166811;
  
  public static final int sw_73dp = 2131166812;
  
  public static final int sw_73sp = 2131166813;
  
  public static final int sw_740dp = 2131166814;
  
  public static final int sw_741dp = 2131166815;
  
  public static final int sw_742dp = 2131166816;
  
  public static final int sw_743dp = 2131166817;
  
  public static final int sw_744dp = 2131166818;
  
  public static final int sw_745dp = 2131166819;
  
  public static final int sw_746dp = 2131166820;
  
  public static final int sw_747dp = 2131166821;
  
  public static final int sw_748dp = 2131166822;
  
  public static final int sw_749dp = 2131166823;
  
  public static final int sw_74dp = 2131166824;
  
  public static final int sw_74sp = 2131166825;
  
  public static final int sw_750dp = 2131166826;
  
  public static final int sw_751dp = 2131166827;
  
  public static final int sw_752dp = 2131166828;
  
  public static final int sw_753dp = 2131166829;
  
  public static final int sw_754dp = 2131166830;
  
  public static final int sw_755dp = 2131166831;
  
  public static final int sw_756dp = 2131166832;
  
  public static final int sw_757dp = 2131166833;
  
  public static final int sw_758dp = 2131166834;
  
  public static final int sw_759dp = 2131166835;
  
  public static final int sw_75dp = 2131166836;
  
  public static final int sw_75sp = 2131166837;
  
  public static final int sw_760dp = 2131166838;
  
  public static final int sw_761dp = 2131166839;
  
  public static final int sw_762dp = 2131166840;
  
  public static final int sw_763dp = 2131166841;
  
  public static final int sw_764dp = 2131166842;
  
  public static final int sw_765dp = 2131166843;
  
  public static final int sw_766dp = 2131166844;
  
  public static final int sw_767dp = 2131166845;
  
  public static final int sw_768dp = 2131166846;
  
  public static final int sw_769dp = 2131166847;
  
  public static final int sw_76dp = 2131166848;
  
  public static final int sw_76sp = 2131166849;
  
  public static final int sw_770dp = 2131166850;
  
  public static final int sw_771dp = 2131166851;
  
  public static final int sw_772dp = 2131166852;
  
  public static final int sw_773dp = 2131166853;
  
  public static final int sw_774dp = 2131166854;
  
  public static final int sw_775dp = 2131166855;
  
  public static final int sw_776dp = 2131166856;
  
  public static final int sw_777dp = 2131166857;
  
  public static final int sw_778dp = 2131166858;
  
  public static final int sw_779dp = 2131166859;
  
  public static final int sw_77dp = 2131166860;
  
  public static final int sw_77sp = 2131166861;
  
  public static final int sw_780dp = 2131166862;
  
  public static final int sw_781dp = 2131166863;
  
  public static final int sw_782dp = 2131166864;
  
  public static final int sw_783dp = 2131166865;
  
  public static final int sw_784dp = 2131166866;
  
  public static final int sw_785dp = 2131166867;
  
  public static final int sw_786dp = 2131166868;
  
  public static final int sw_787dp = 2131166869;
  
  public static final int sw_788dp = 2131166870;
  
  public static final int sw_789dp = 2131166871;
  
  public static final int sw_78dp = 2131166872;
  
  public static final int sw_78sp = 2131166873;
  
  public static final int sw_790dp = 2131166874;
  
  public static final int sw_791dp = 2131166875;
  
  public static final int sw_792dp = 2131166876;
  
  public static final int sw_793dp = 2131166877;
  
  public static final int sw_794dp = 2131166878;
  
  public static final int sw_795dp = 2131166879;
  
  public static final int sw_796dp = 2131166880;
  
  public static final int sw_797dp = 2131166881;
  
  public static final int sw_798dp = 2131166882;
  
  public static final int sw_799dp = 2131166883;
  
  public static final int sw_79dp = 2131166884;
  
  public static final int sw_79sp = 2131166885;
  
  public static final int sw_7dp = 2131166886;
  
  public static final int sw_7sp = 2131166887;
  
  public static final int sw_800dp = 2131166888;
  
  public static final int sw_801dp = 2131166889;
  
  public static final int sw_802dp = 2131166890;
  
  public static final int sw_803dp = 2131166891;
  
  public static final int sw_804dp = 2131166892;
  
  public static final int sw_805dp = 2131166893;
  
  public static final int sw_806dp = 2131166894;
  
  public static final int sw_807dp = 2131166895;
  
  public static final int sw_808dp = 2131166896;
  
  public static final int sw_809dp = 2131166897;
  
  public static final int sw_80dp = 2131166898;
  
  public static final int sw_80sp = 2131166899;
  
  public static final int sw_810dp = 2131166900;
  
  public static final int sw_811dp = 2131166901;
  
  public static final int sw_812dp = 2131166902;
  
  public static final int sw_813dp = 2131166903;
  
  public static final int sw_814dp = 2131166904;
  
  public static final int sw_815dp = 2131166905;
  
  public static final int sw_816dp = 2131166906;
  
  public static final int sw_817dp = 2131166907;
  
  public static final int sw_818dp = 2131166908;
  
  public static final int sw_819dp = 2131166909;
  
  public static final int sw_81dp = 2131166910;
  
  public static final int sw_81sp = 2131166911;
  
  public static final int sw_820dp = 2131166912;
  
  public static final int sw_821dp = 2131166913;
  
  public static final int sw_822dp = 2131166914;
  
  public static final int sw_823dp = 2131166915;
  
  public static final int sw_824dp = 2131166916;
  
  public static final int sw_825dp = 2131166917;
  
  public static final int sw_826dp = 2131166918;
  
  public static final int sw_827dp = 2131166919;
  
  public static final int sw_828dp = 2131166920;
  
  public static final int sw_829dp = 2131166921;
  
  public static final int sw_82dp = 2131166922;
  
  public static final int sw_82sp = 2131166923;
  
  public static final int sw_830dp = 2131166924;
  
  public static final int sw_831dp = 2131166925;
  
  public static final int sw_832dp = 2131166926;
  
  public static final int sw_833dp = 2131166927;
  
  public static final int sw_834dp = 2131166928;
  
  public static final int sw_835dp = 2131166929;
  
  public static final int sw_836dp = 2131166930;
  
  public static final int sw_837dp = 2131166931;
  
  public static final int sw_838dp = 2131166932;
  
  public static final int sw_839dp = 2131166933;
  
  public static final int sw_83dp = 2131166934;
  
  public static final int sw_83sp = 2131166935;
  
  public static final int sw_840dp = 2131166936;
  
  public static final int sw_841dp = 2131166937;
  
  public static final int sw_842dp = 2131166938;
  
  public static final int sw_843dp = 2131166939;
  
  public static final int sw_844dp = 2131166940;
  
  public static final int sw_845dp = 2131166941;
  
  public static final int sw_846dp = 2131166942;
  
  public static final int sw_847dp = 2131166943;
  
  public static final int sw_848dp = 2131166944;
  
  public static final int sw_849dp = 2131166945;
  
  public static final int sw_84dp = 2131166946;
  
  public static final int sw_84sp = 2131166947;
  
  public static final int sw_850dp = 2131166948;
  
  public static final int sw_851dp = 2131166949;
  
  public static final int sw_852dp = 2131166950;
  
  public static final int sw_853dp = 2131166951;
  
  public static final int sw_854dp = 2131166952;
  
  public static final int sw_855dp = 2131166953;
  
  public static final int sw_856dp = 2131166954;
  
  public static final int sw_857dp = 2131166955;
  
  public static final int sw_858dp = 2131166956;
  
  public static final int sw_859dp = 2131166957;
  
  public static final int sw_85dp = 2131166958;
  
  public static final int sw_85sp = 2131166959;
  
  public static final int sw_860dp = 2131166960;
  
  public static final int sw_861dp = 2131166961;
  
  public static final int sw_862dp = 2131166962;
  
  public static final int sw_863dp = 2131166963;
  
  public static final int sw_864dp = 2131166964;
  
  public static final int sw_865dp = 2131166965;
  
  public static final int sw_866dp = 2131166966;
  
  public static final int sw_867dp = 2131166967;
  
  public static final int sw_868dp = 2131166968;
  
  public static final int sw_869dp = 2131166969;
  
  public static final int sw_86dp = 2131166970;
  
  public static final int sw_86sp = 2131166971;
  
  public static final int sw_870dp = 2131166972;
  
  public static final int sw_871dp = 2131166973;
  
  public static final int sw_872dp = 2131166974;
  
  public static final int sw_873dp = 2131166975;
  
  public static final int sw_874dp = 2131166976;
  
  public static final int sw_875dp = 2131166977;
  
  public static final int sw_876dp = 2131166978;
  
  public static final int sw_877dp = 2131166979;
  
  public static final int sw_878dp = 2131166980;
  
  public static final int sw_879dp = 2131166981;
  
  public static final int sw_87dp = 2131166982;
  
  public static final int sw_87sp = 2131166983;
  
  public static final int sw_880dp = 2131166984;
  
  public static final int sw_881dp = 2131166985;
  
  public static final int sw_882dp = 2131166986;
  
  public static final int sw_883dp = 2131166987;
  
  public static final int sw_884dp = 2131166988;
  
  public static final int sw_885dp = 2131166989;
  
  public static final int sw_886dp = 2131166990;
  
  public static final int sw_887dp = 2131166991;
  
  public static final int sw_888dp = 2131166992;
  
  public static final int sw_889dp = 2131166993;
  
  public static final int sw_88dp = 2131166994;
  
  public static final int sw_88sp = 2131166995;
  
  public static final int sw_890dp = 2131166996;
  
  public static final int sw_891dp = 2131166997;
  
  public static final int sw_892dp = 2131166998;
  
  public static final int sw_893dp = 2131166999;
  
  public static final int sw_894dp = 2131167000;
  
  public static final int sw_895dp = 2131167001;
  
  public static final int sw_896dp = 2131167002;
  
  public static final int sw_897dp = 2131167003;
  
  public static final int sw_898dp = 2131167004;
  
  public static final int sw_899dp = 2131167005;
  
  public static final int sw_89dp = 2131167006;
  
  public static final int sw_89sp = 2131167007;
  
  public static final int sw_8dp = 2131167008;
  
  public static final int sw_8sp = 2131167009;
  
  public static final int sw_900dp = 2131167010;
  
  public static final int sw_901dp = 2131167011;
  
  public static final int sw_902dp = 2131167012;
  
  public static final int sw_903dp = 2131167013;
  
  public static final int sw_904dp = 2131167014;
  
  public static final int sw_905dp = 2131167015;
  
  public static final int sw_906dp = 2131167016;
  
  public static final int sw_907dp = 2131167017;
  
  public static final int sw_908dp = 2131167018;
  
  public static final int sw_909dp = 2131167019;
  
  public static final int sw_90dp = 2131167020;
  
  public static final int sw_90sp = 2131167021;
  
  public static final int sw_910dp = 2131167022;
  
  public static final int sw_911dp = 2131167023;
  
  public static final int sw_912dp = 2131167024;
  
  public static final int sw_913dp = 2131167025;
  
  public static final int sw_914dp = 2131167026;
  
  public static final int sw_915dp = 2131167027;
  
  public static final int sw_916dp = 2131167028;
  
  public static final int sw_917dp = 2131167029;
  
  public static final int sw_918dp = 2131167030;
  
  public static final int sw_919dp = 2131167031;
  
  public static final int sw_91dp = 2131167032;
  
  public static final int sw_91sp = 2131167033;
  
  public static final int sw_920dp = 2131167034;
  
  public static final int sw_921dp = 2131167035;
  
  public static final int sw_922dp = 2131167036;
  
  public static final int sw_923dp = 2131167037;
  
  public static final int sw_924dp = 2131167038;
  
  public static final int sw_925dp = 2131167039;
  
  public static final int sw_926dp = 2131167040;
  
  public static final int sw_927dp = 2131167041;
  
  public static final int sw_928dp = 2131167042;
  
  public static final int sw_929dp = 2131167043;
  
  public static final int sw_92dp = 2131167044;
  
  public static final int sw_92sp = 2131167045;
  
  public static final int sw_930dp = 2131167046;
  
  public static final int sw_931dp = 2131167047;
  
  public static final int sw_932dp = 2131167048;
  
  public static final int sw_933dp = 2131167049;
  
  public static final int sw_934dp = 2131167050;
  
  public static final int sw_935dp = 2131167051;
  
  public static final int sw_936dp = 2131167052;
  
  public static final int sw_937dp = 2131167053;
  
  public static final int sw_938dp = 2131167054;
  
  public static final int sw_939dp = 2131167055;
  
  public static final int sw_93dp = 2131167056;
  
  public static final int sw_93sp = 2131167057;
  
  public static final int sw_940dp = 2131167058;
  
  public static final int sw_941dp = 2131167059;
  
  public static final int sw_942dp = 2131167060;
  
  public static final int sw_943dp = 2131167061;
  
  public static final int sw_944dp = 2131167062;
  
  public static final int sw_945dp = 2131167063;
  
  public static final int sw_946dp = 2131167064;
  
  public static final int sw_947dp = 2131167065;
  
  public static final int sw_948dp = 2131167066;
  
  public static final int sw_949dp = 2131167067;
  
  public static final int sw_94dp = 2131167068;
  
  public static final int sw_94sp = 2131167069;
  
  public static final int sw_950dp = 2131167070;
  
  public static final int sw_951dp = 2131167071;
  
  public static final int sw_952dp = 2131167072;
  
  public static final int sw_953dp = 2131167073;
  
  public static final int sw_954dp = 2131167074;
  
  public static final int sw_955dp = 2131167075;
  
  public static final int sw_956dp = 2131167076;
  
  public static final int sw_957dp = 2131167077;
  
  public static final int sw_958dp = 2131167078;
  
  public static final int sw_959dp = 2131167079;
  
  public static final int sw_95dp = 2131167080;
  
  public static final int sw_95sp = 2131167081;
  
  public static final int sw_960dp = 2131167082;
  
  public static final int sw_961dp = 2131167083;
  
  public static final int sw_962dp = 2131167084;
  
  public static final int sw_963dp = 2131167085;
  
  public static final int sw_964dp = 2131167086;
  
  public static final int sw_965dp = 2131167087;
  
  public static final int sw_966dp = 2131167088;
  
  public static final int sw_967dp = 2131167089;
  
  public static final int sw_968dp = 2131167090;
  
  public static final int sw_969dp = 2131167091;
  
  public static final int sw_96dp = 2131167092;
  
  public static final int sw_96sp = 2131167093;
  
  public static final int sw_970dp = 2131167094;
  
  public static final int sw_971dp = 2131167095;
  
  public static final int sw_972dp = 2131167096;
  
  public static final int sw_973dp = 2131167097;
  
  public static final int sw_974dp = 2131167098;
  
  public static final int sw_975dp = 2131167099;
  
  public static final int sw_976dp = 2131167100;
  
  public static final int sw_977dp = 2131167101;
  
  public static final int sw_978dp = 2131167102;
  
  public static final int sw_979dp = 2131167103;
  
  public static final int sw_97dp = 2131167104;
  
  public static final int sw_97sp = 2131167105;
  
  public static final int sw_980dp = 2131167106;
  
  public static final int sw_981dp = 2131167107;
  
  public static final int sw_982dp = 2131167108;
  
  public static final int sw_983dp = 2131167109;
  
  public static final int sw_984dp = 2131167110;
  
  public static final int sw_985dp = 2131167111;
  
  public static final int sw_986dp = 2131167112;
  
  public static final int sw_987dp = 2131167113;
  
  public static final int sw_988dp = 2131167114;
  
  public static final int sw_989dp = 2131167115;
  
  public static final int sw_98dp = 2131167116;
  
  public static final int sw_98sp = 2131167117;
  
  public static final int sw_990dp = 2131167118;
  
  public static final int sw_991dp = 2131167119;
  
  public static final int sw_992dp = 2131167120;
  
  public static final int sw_993dp = 2131167121;
  
  public static final int sw_994dp = 2131167122;
  
  public static final int sw_995dp = 2131167123;
  
  public static final int sw_996dp = 2131167124;
  
  public static final int sw_997dp = 2131167125;
  
  public static final int sw_998dp = 2131167126;
  
  public static final int sw_999dp = 2131167127;
  
  public static final int sw_99dp = 2131167128;
  
  public static final int sw_99sp = 2131167129;
  
  /**
   * sw_9dp is 2131167130 and sw_9sp is 2131167131, the last pair of the sw_ block. Counting from
   * 2131165951 gives 1181 identifiers.
   */
  public static final int sw_9dp = 2131167130;
  
  /**
   * The highest value in the sw_ block. The next identifier, 2131167132, belongs to title_height
   * below.
   */
  public static final int sw_9sp = 2131167131;
  
  /**
   * Starts the named, non-numeric fields. This one is 2131165544, exactly one past _sw_9dp's
   * 2131165543, so numerically this group continues the underscore block even though it sits after
   * the sw_ block in the file. The values run up by one per field to
   * abc_text_size_title_material_toolbar at 2131165621.
   */
  public static final int abc_action_bar_content_inset_material = 2131165544;
  
  public static final int abc_action_bar_content_inset_with_nav = 2131165545;
  
  public static final int abc_action_bar_default_height_material = 2131165546;
  
  public static final int abc_action_bar_default_padding_end_material = 2131165547;
  
  public static final int abc_action_bar_default_padding_start_material = 2131165548;
  
  public static final int abc_action_bar_elevation_material = 2131165549;
  
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165550;
  
  public static final int abc_action_bar_overflow_padding_end_material = 2131165551;
  
  public static final int abc_action_bar_overflow_padding_start_material = 2131165552;
  
  public static final int abc_action_bar_stacked_max_height = 2131165553;
  
  public static final int abc_action_bar_stacked_tab_max_width = 2131165554;
  
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165555;
  
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165556;
  
  public static final int abc_action_button_min_height_material = 2131165557;
  
  public static final int abc_action_button_min_width_material = 2131165558;
  
  public static final int abc_action_button_min_width_overflow_material = 2131165559;
  
  public static final int abc_alert_dialog_button_bar_height = 2131165560;
  
  public static final int abc_alert_dialog_button_dimen = 2131165561;
  
  public static final int abc_button_inset_horizontal_material = 2131165562;
  
  public static final int abc_button_inset_vertical_material = 2131165563;
  
  public static final int abc_button_padding_horizontal_material = 2131165564;
  
  public static final int abc_button_padding_vertical_material = 2131165565;
  
  public static final int abc_cascading_menus_min_smallest_width = 2131165566;
  
  public static final int abc_config_prefDialogWidth = 2131165567;
  
  public static final int abc_control_corner_material = 2131165568;
  
  public static final int abc_control_inset_material = 2131165569;
  
  public static final int abc_control_padding_material = 2131165570;
  
  public static final int abc_dialog_corner_radius_material = 2131165571;
  
  public static final int abc_dialog_fixed_height_major = 2131165572;
  
  public static final int abc_dialog_fixed_height_minor = 2131165573;
  
  public static final int abc_dialog_fixed_width_major = 2131165574;
  
  public static final int abc_dialog_fixed_width_minor = 2131165575;
  
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165576;
  
  public static final int abc_dialog_list_padding_top_no_title = 2131165577;
  
  public static final int abc_dialog_min_width_major = 2131165578;
  
  public static final int abc_dialog_min_width_minor = 2131165579;
  
  public static final int abc_dialog_padding_material = 2131165580;
  
  public static final int abc_dialog_padding_top_material = 2131165581;
  
  public static final int abc_dialog_title_divider_material = 2131165582;
  
  /**
   * The name mentions alpha, yet the constant is still a dimension identifier like its neighbours.
   * Which lookup suits it depends on how the resource is defined, and that cannot be read from
   * this integer.
   */
  public static final int abc_disabled_alpha_material_dark = 2131165583;
  
  public static final int abc_disabled_alpha_material_light = 2131165584;
  
  public static final int abc_dropdownitem_icon_width = 2131165585;
  
  public static final int abc_dropdownitem_text_padding_left = 2131165586;
  
  public static final int abc_dropdownitem_text_padding_right = 2131165587;
  
  public static final int abc_edit_text_inset_bottom_material = 2131165588;
  
  public static final int abc_edit_text_inset_horizontal_material = 2131165589;
  
  public static final int abc_edit_text_inset_top_material = 2131165590;
  
  public static final int abc_floating_window_z = 2131165591;
  
  public static final int abc_list_item_height_large_material = 2131165592;
  
  public static final int abc_list_item_height_material = 2131165593;
  
  public static final int abc_list_item_height_small_material = 2131165594;
  
  public static final int abc_list_item_padding_horizontal_material = 2131165595;
  
  public static final int abc_panel_menu_list_width = 2131165596;
  
  public static final int abc_progress_bar_height_material = 2131165597;
  
  public static final int abc_search_view_preferred_height = 2131165598;
  
  public static final int abc_search_view_preferred_width = 2131165599;
  
  public static final int abc_seekbar_track_background_height_material = 2131165600;
  
  public static final int abc_seekbar_track_progress_height_material = 2131165601;
  
  public static final int abc_select_dialog_padding_start_material = 2131165602;
  
  public static final int abc_switch_padding = 2131165603;
  
  public static final int abc_text_size_body_1_material = 2131165604;
  
  public static final int abc_text_size_body_2_material = 2131165605;
  
  public static final int abc_text_size_button_material = 2131165606;
  
  public static final int abc_text_size_caption_material = 2131165607;
  
  public static final int abc_text_size_display_1_material = 2131165608;
  
  public static final int abc_text_size_display_2_material = 2131165609;
  
  public static final int abc_text_size_display_3_material = 2131165610;
  
  public static final int abc_text_size_display_4_material = 2131165611;
  
  public static final int abc_text_size_headline_material = 2131165612;
  
  public static final int abc_text_size_large_material = 2131165613;
  
  public static final int abc_text_size_medium_material = 2131165614;
  
  public static final int abc_text_size_menu_header_material = 2131165615;
  
  public static final int abc_text_size_menu_material = 2131165616;
  
  public static final int abc_text_size_small_material = 2131165617;
  
  public static final int abc_text_size_subhead_material = 2131165618;
  
  public static final int abc_text_size_subtitle_material_toolbar = 2131165619;
  
  public static final int abc_text_size_title_material = 2131165620;
  
  public static final int abc_text_size_title_material_toolbar = 2131165621;
  
  /**
   * The compat_ group starts at 2131165631, a step of 10 from the previous field's 2131165621. The
   * jump does not affect lookups, because each constant is used only as an exact key.
   */
  public static final int compat_button_inset_horizontal_material = 2131165631;
  
  public static final int compat_button_inset_vertical_material = 2131165632;
  
  public static final int compat_button_padding_horizontal_material = 2131165633;
  
  public static final int compat_button_padding_vertical_material = 2131165634;
  
  public static final int compat_control_corner_material = 2131165635;
  
  public static final int compat_notification_large_icon_max_height = 2131165636;
  
  public static final int compat_notification_large_icon_max_width = 2131165637;
  
  /**
   * dimens_15dp is 2131165642, while sw_15dp is 2131166104 and _sw_15dp is 2131165249. Three
   * distinct identifiers carry "15dp" in their names. Swapping one for another changes which
   * resource is read, and the sizes need not match.
   */
  public static final int dimens_15dp = 2131165642;
  
  /**
   * From here through hint_pressed_alpha_material_light the values rise by one, from 2131165645 to
   * 2131165661. As with the abc_ alpha names, a name does not show the kind of value the resource
   * holds.
   */
  public static final int disabled_alpha_material_dark = 2131165645;
  
  public static final int disabled_alpha_material_light = 2131165646;
  
  public static final int highlight_alpha_material_colored = 2131165655;
  
  public static final int highlight_alpha_material_dark = 2131165656;
  
  public static final int highlight_alpha_material_light = 2131165657;
  
  public static final int hint_alpha_material_dark = 2131165658;
  
  public static final int hint_alpha_material_light = 2131165659;
  
  public static final int hint_pressed_alpha_material_dark = 2131165660;
  
  public static final int hint_pressed_alpha_material_light = 2131165661;
  
  /**
   * The notification_ group runs from 2131165912 to 2131165926. That lies below sw_0dp's
   * 2131165951, which shows again that the file's order of sections does not follow value order.
   */
  public static final int notification_action_icon_size = 2131165912;
  
  public static final int notification_action_text_size = 2131165913;
  
  public static final int notification_big_circle_margin = 2131165914;
  
  public static final int notification_content_margin_start = 2131165915;
  
  public static final int notification_large_icon_height = 2131165916;
  
  public static final int notification_large_icon_width = 2131165917;
  
  public static final int notification_main_column_padding_top = 2131165918;
  
  public static final int notification_media_narrow_margin = 2131165919;
  
  public static final int notification_right_icon_size = 2131165920;
  
  public static final int notification_right_side_padding_top = 2131165921;
  
  public static final int notification_small_icon_background_padding = 2131165922;
  
  public static final int notification_small_icon_size_as_large = 2131165923;
  
  public static final int notification_subtext_size = 2131165924;
  
  public static final int notification_top_pad = 2131165925;
  
  public static final int notification_top_pad_large_text = 2131165926;
  
  /**
   * title_height is 2131167132, one past sw_9sp. The remaining fields through
   * tooltip_y_offset_touch continue by one each.
   */
  public static final int title_height = 2131167132;
  
  public static final int title_text_size = 2131167133;
  
  /**
   * The tooltip_ fields run consecutively from 2131167134 to 2131167141, with no gap after
   * title_text_size at 2131167133.
   */
  public static final int tooltip_corner_radius = 2131167134;
  
  public static final int tooltip_horizontal_padding = 2131167135;
  
  public static final int tooltip_margin = 2131167136;
  
  public static final int tooltip_precise_anchor_extra_offset = 2131167137;
  
  public static final int tooltip_precise_anchor_threshold = 2131167138;
  
  public static final int tooltip_vertical_padding = 2131167139;
  
  public static final int tooltip_y_offset_non_touch = 2131167140;
  
  /**
   * The largest identifier in the class, 2131167141. Any value a caller builds outside the ranges
   * shown here matches none of these constants.
   */
  public static final int tooltip_y_offset_touch = 2131167141;
  
  /**
   * Private so that no instance can be created. All members are static, so an instance would have
   * no purpose. Being the only constructor, it also blocks subclassing together with the final
   * modifier.
   */
  private R$dimen() {}
}
