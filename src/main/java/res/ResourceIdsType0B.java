/*
 * Holds public static int resource ID fields, each named ID_ plus its own decimal value, with 0x7F
 * in bits 31 to 24, 0x0B in bits 23 to 16 and a varying low 16 bits. The base 0x7F0B0000 is
 * 2131427328, from 2130706432 + 11 × 65536. Subtracting that base from a field's value, or masking
 * with 0xFFFF, gives its low part. The fields run in ascending order of value and skip many low
 * parts.
 */
package res;

/**
 * The class is abstract with no instance members, so it only serves as a namespace for its static
 * fields. The fields are not final, so each read goes to the field at run time, and the names are
 * not usable as switch case labels.
 */
public abstract class ResourceIdsType0B {
   // Resource IDs of package 0x7F, type 0x0B
   public static int ID_2131427328 = 2131427328;
   /**
    * 2131427330 is 0x7F0B0002, low part 2, so low part 1 has no field after the base value above.
    */
   public static int ID_2131427330 = 2131427330;
   public static int ID_2131427331 = 2131427331;
   public static int ID_2131427332 = 2131427332;
   public static int ID_2131427334 = 2131427334;
   public static int ID_2131427335 = 2131427335;
   public static int ID_2131427336 = 2131427336;
   public static int ID_2131427337 = 2131427337;
   public static int ID_2131427338 = 2131427338;
   public static int ID_2131427339 = 2131427339;
   public static int ID_2131427343 = 2131427343;
   public static int ID_2131427344 = 2131427344;
   public static int ID_2131427345 = 2131427345;
   public static int ID_2131427346 = 2131427346;
   public static int ID_2131427347 = 2131427347;
   public static int ID_2131427349 = 2131427349;
   public static int ID_2131427350 = 2131427350;
   public static int ID_2131427351 = 2131427351;
   public static int ID_2131427352 = 2131427352;
   public static int ID_2131427354 = 2131427354;
   public static int ID_2131427355 = 2131427355;
   public static int ID_2131427356 = 2131427356;
   public static int ID_2131427357 = 2131427357;
   public static int ID_2131427358 = 2131427358;
   public static int ID_2131427359 = 2131427359;
   public static int ID_2131427360 = 2131427360;
   public static int ID_2131427361 = 2131427361;
   public static int ID_2131427362 = 2131427362;
   public static int ID_2131427363 = 2131427363;
   public static int ID_2131427364 = 2131427364;
   public static int ID_2131427365 = 2131427365;
   /**
    * Low part 45 (0x2D) follows 37 (0x25), the value 2131427365 on the line before, so 38 through
    * 44 are not declared.
    */
   public static int ID_2131427373 = 2131427373;
   public static int ID_2131427375 = 2131427375;
   public static int ID_2131427376 = 2131427376;
   public static int ID_2131427380 = 2131427380;
   public static int ID_2131427381 = 2131427381;
   public static int ID_2131427382 = 2131427382;
   public static int ID_2131427383 = 2131427383;
   public static int ID_2131427385 = 2131427385;
   public static int ID_2131427386 = 2131427386;
   public static int ID_2131427387 = 2131427387;
   /**
    * 2131427406 − 2131427328 = 78 (0x4E), after 59 (0x3B) on the line before, which skips eighteen
    * low parts.
    */
   public static int ID_2131427406 = 2131427406;
   public static int ID_2131427409 = 2131427409;
   public static int ID_2131427410 = 2131427410;
   public static int ID_2131427411 = 2131427411;
   public static int ID_2131427414 = 2131427414;
   public static int ID_2131427415 = 2131427415;
   public static int ID_2131427417 = 2131427417;
   public static int ID_2131427418 = 2131427418;
   public static int ID_2131427419 = 2131427419;
   public static int ID_2131427420 = 2131427420;
   public static int ID_2131427421 = 2131427421;
   public static int ID_2131427422 = 2131427422;
   public static int ID_2131427423 = 2131427423;
   public static int ID_2131427425 = 2131427425;
   public static int ID_2131427426 = 2131427426;
   public static int ID_2131427427 = 2131427427;
   public static int ID_2131427428 = 2131427428;
   public static int ID_2131427429 = 2131427429;
   public static int ID_2131427430 = 2131427430;
   public static int ID_2131427431 = 2131427431;
   public static int ID_2131427432 = 2131427432;
   public static int ID_2131427433 = 2131427433;
   public static int ID_2131427434 = 2131427434;
   public static int ID_2131427435 = 2131427435;
   public static int ID_2131427436 = 2131427436;
   public static int ID_2131427437 = 2131427437;
   public static int ID_2131427438 = 2131427438;
   public static int ID_2131427439 = 2131427439;
   public static int ID_2131427440 = 2131427440;
   /**
    * Low part 117 (0x75) follows 112 (0x70), so low parts 113 through 116 have no field.
    */
   public static int ID_2131427445 = 2131427445;
   public static int ID_2131427446 = 2131427446;
   public static int ID_2131427447 = 2131427447;
   public static int ID_2131427449 = 2131427449;
   public static int ID_2131427450 = 2131427450;
   public static int ID_2131427451 = 2131427451;
   public static int ID_2131427455 = 2131427455;
   public static int ID_2131427456 = 2131427456;
   public static int ID_2131427457 = 2131427457;
   public static int ID_2131427458 = 2131427458;
   public static int ID_2131427459 = 2131427459;
   public static int ID_2131427460 = 2131427460;
   public static int ID_2131427461 = 2131427461;
   public static int ID_2131427463 = 2131427463;
   public static int ID_2131427464 = 2131427464;
   public static int ID_2131427465 = 2131427465;
   public static int ID_2131427466 = 2131427466;
   public static int ID_2131427468 = 2131427468;
   public static int ID_2131427469 = 2131427469;
   public static int ID_2131427470 = 2131427470;
   public static int ID_2131427471 = 2131427471;
   public static int ID_2131427472 = 2131427472;
   public static int ID_2131427473 = 2131427473;
   public static int ID_2131427476 = 2131427476;
   public static int ID_2131427477 = 2131427477;
   public static int ID_2131427478 = 2131427478;
   public static int ID_2131427480 = 2131427480;
   public static int ID_2131427481 = 2131427481;
   public static int ID_2131427485 = 2131427485;
   public static int ID_2131427487 = 2131427487;
   public static int ID_2131427489 = 2131427489;
   public static int ID_2131427490 = 2131427490;
   public static int ID_2131427491 = 2131427491;
   public static int ID_2131427493 = 2131427493;
   public static int ID_2131427494 = 2131427494;
   public static int ID_2131427495 = 2131427495;
   public static int ID_2131427496 = 2131427496;
   public static int ID_2131427497 = 2131427497;
   public static int ID_2131427498 = 2131427498;
   public static int ID_2131427499 = 2131427499;
   public static int ID_2131427501 = 2131427501;
   public static int ID_2131427502 = 2131427502;
   public static int ID_2131427503 = 2131427503;
   public static int ID_2131427504 = 2131427504;
   public static int ID_2131427505 = 2131427505;
   public static int ID_2131427506 = 2131427506;
   public static int ID_2131427507 = 2131427507;
   public static int ID_2131427508 = 2131427508;
   public static int ID_2131427509 = 2131427509;
   public static int ID_2131427510 = 2131427510;
   public static int ID_2131427511 = 2131427511;
   public static int ID_2131427512 = 2131427512;
   public static int ID_2131427513 = 2131427513;
   public static int ID_2131427514 = 2131427514;
   public static int ID_2131427515 = 2131427515;
   public static int ID_2131427516 = 2131427516;
   public static int ID_2131427517 = 2131427517;
   public static int ID_2131427518 = 2131427518;
   public static int ID_2131427519 = 2131427519;
   /**
    * 2131427525 gives low part 197 (0xC5), after 191 (0xBF) on the line before.
    */
   public static int ID_2131427525 = 2131427525;
   public static int ID_2131427526 = 2131427526;
   public static int ID_2131427527 = 2131427527;
   public static int ID_2131427528 = 2131427528;
   public static int ID_2131427529 = 2131427529;
   public static int ID_2131427531 = 2131427531;
   public static int ID_2131427532 = 2131427532;
   public static int ID_2131427533 = 2131427533;
   public static int ID_2131427535 = 2131427535;
   public static int ID_2131427538 = 2131427538;
   public static int ID_2131427540 = 2131427540;
   public static int ID_2131427544 = 2131427544;
   public static int ID_2131427545 = 2131427545;
   public static int ID_2131427546 = 2131427546;
   public static int ID_2131427547 = 2131427547;
   public static int ID_2131427548 = 2131427548;
   public static int ID_2131427549 = 2131427549;
   public static int ID_2131427550 = 2131427550;
   public static int ID_2131427551 = 2131427551;
   public static int ID_2131427552 = 2131427552;
   /**
    * Low part 234 (0xEA) follows 224 (0xE0), leaving nine low parts without a field.
    */
   public static int ID_2131427562 = 2131427562;
   public static int ID_2131427563 = 2131427563;
   public static int ID_2131427565 = 2131427565;
   public static int ID_2131427568 = 2131427568;
   public static int ID_2131427569 = 2131427569;
   public static int ID_2131427570 = 2131427570;
   public static int ID_2131427571 = 2131427571;
   public static int ID_2131427574 = 2131427574;
   public static int ID_2131427575 = 2131427575;
   public static int ID_2131427576 = 2131427576;
   public static int ID_2131427580 = 2131427580;
   public static int ID_2131427581 = 2131427581;
   public static int ID_2131427582 = 2131427582;
   public static int ID_2131427583 = 2131427583;
   public static int ID_2131427584 = 2131427584;
   public static int ID_2131427585 = 2131427585;
   public static int ID_2131427586 = 2131427586;
   public static int ID_2131427589 = 2131427589;
   public static int ID_2131427590 = 2131427590;
   public static int ID_2131427591 = 2131427591;
   public static int ID_2131427592 = 2131427592;
   public static int ID_2131427593 = 2131427593;
   public static int ID_2131427594 = 2131427594;
   public static int ID_2131427596 = 2131427596;
   public static int ID_2131427598 = 2131427598;
   public static int ID_2131427599 = 2131427599;
   public static int ID_2131427601 = 2131427601;
   public static int ID_2131427602 = 2131427602;
   public static int ID_2131427604 = 2131427604;
   public static int ID_2131427605 = 2131427605;
   public static int ID_2131427607 = 2131427607;
   public static int ID_2131427608 = 2131427608;
   public static int ID_2131427609 = 2131427609;
   public static int ID_2131427610 = 2131427610;
   public static int ID_2131427611 = 2131427611;
   public static int ID_2131427612 = 2131427612;
   public static int ID_2131427615 = 2131427615;
   public static int ID_2131427616 = 2131427616;
   public static int ID_2131427617 = 2131427617;
   public static int ID_2131427618 = 2131427618;
   public static int ID_2131427620 = 2131427620;
   public static int ID_2131427621 = 2131427621;
   public static int ID_2131427622 = 2131427622;
   public static int ID_2131427623 = 2131427623;
   /**
    * 2131427632 − 2131427328 = 304 (0x130), the first low part in this class needing more than
    * eight bits, after 295 (0x127). It still fits easily within the 16 bits below the 0x0B byte.
    */
   public static int ID_2131427632 = 2131427632;
   public static int ID_2131427634 = 2131427634;
   public static int ID_2131427636 = 2131427636;
   public static int ID_2131427637 = 2131427637;
   public static int ID_2131427638 = 2131427638;
   public static int ID_2131427639 = 2131427639;
   public static int ID_2131427640 = 2131427640;
   public static int ID_2131427641 = 2131427641;
   public static int ID_2131427642 = 2131427642;
   public static int ID_2131427643 = 2131427643;
   public static int ID_2131427644 = 2131427644;
   public static int ID_2131427645 = 2131427645;
   public static int ID_2131427646 = 2131427646;
   public static int ID_2131427647 = 2131427647;
   public static int ID_2131427648 = 2131427648;
   public static int ID_2131427649 = 2131427649;
   public static int ID_2131427650 = 2131427650;
   public static int ID_2131427651 = 2131427651;
   public static int ID_2131427652 = 2131427652;
   public static int ID_2131427653 = 2131427653;
   public static int ID_2131427654 = 2131427654;
   public static int ID_2131427656 = 2131427656;
   public static int ID_2131427658 = 2131427658;
   public static int ID_2131427659 = 2131427659;
   public static int ID_2131427660 = 2131427660;
   public static int ID_2131427661 = 2131427661;
   public static int ID_2131427662 = 2131427662;
   public static int ID_2131427663 = 2131427663;
   public static int ID_2131427664 = 2131427664;
   public static int ID_2131427665 = 2131427665;
   public static int ID_2131427666 = 2131427666;
   public static int ID_2131427667 = 2131427667;
   public static int ID_2131427668 = 2131427668;
   public static int ID_2131427669 = 2131427669;
   public static int ID_2131427670 = 2131427670;
   public static int ID_2131427671 = 2131427671;
   /**
    * Low part 358 (0x166) follows 343 (0x157), the widest gap in this class, with fourteen low
    * parts undeclared.
    */
   public static int ID_2131427686 = 2131427686;
   public static int ID_2131427687 = 2131427687;
   public static int ID_2131427689 = 2131427689;
   public static int ID_2131427690 = 2131427690;
   public static int ID_2131427691 = 2131427691;
   public static int ID_2131427692 = 2131427692;
   public static int ID_2131427694 = 2131427694;
   public static int ID_2131427696 = 2131427696;
   public static int ID_2131427698 = 2131427698;
   public static int ID_2131427699 = 2131427699;
   public static int ID_2131427700 = 2131427700;
   public static int ID_2131427701 = 2131427701;
   public static int ID_2131427702 = 2131427702;
   public static int ID_2131427703 = 2131427703;
   public static int ID_2131427704 = 2131427704;
   public static int ID_2131427705 = 2131427705;
   public static int ID_2131427706 = 2131427706;
   public static int ID_2131427707 = 2131427707;
   public static int ID_2131427708 = 2131427708;
   public static int ID_2131427709 = 2131427709;
   public static int ID_2131427710 = 2131427710;
   public static int ID_2131427711 = 2131427711;
   public static int ID_2131427712 = 2131427712;
   public static int ID_2131427713 = 2131427713;
   public static int ID_2131427714 = 2131427714;
   public static int ID_2131427715 = 2131427715;
   public static int ID_2131427716 = 2131427716;
   public static int ID_2131427718 = 2131427718;
   public static int ID_2131427720 = 2131427720;
   public static int ID_2131427721 = 2131427721;
   public static int ID_2131427722 = 2131427722;
   public static int ID_2131427723 = 2131427723;
   public static int ID_2131427724 = 2131427724;
   public static int ID_2131427727 = 2131427727;
   public static int ID_2131427728 = 2131427728;
   public static int ID_2131427729 = 2131427729;
   /**
    * The last and largest value, 2131427732, is 0x7F0B0194, low part 404. Its 0x7F top byte keeps
    * it a positive int.
    */
   public static int ID_2131427732 = 2131427732;
}
